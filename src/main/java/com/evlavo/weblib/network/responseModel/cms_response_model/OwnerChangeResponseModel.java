/*
 * CMS reply carrying an ownership status string under ownershipStatus. Its values are not
 * interpreted here, and it is null when the key is absent.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class OwnerChangeResponseModel extends CmsResponseModel {

    @SerializedName("ownershipStatus")
    private String ownershipStatus;

    public OwnerChangeResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public String getOwnershipStatus() {
        return ownershipStatus;
    }
}
