/*
 * CMS reply carrying a policy text under the text key.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class CmsPolicyModel extends CmsResponseModel {
    @SerializedName("text")
    private String text;
    @SerializedName("errors")
    private String errors;

    public String getText() {
        // Hides the text unless isOK returns true, so callers get null from any failed reply.
        return isOK()? text : null;
    }

    public CmsPolicyModel(FailureCode failureCode) {
        super(failureCode);
    }
}
