/*
 * CMS reply carrying one image URL under the capitalised ImageUrl key; the URL stays null when the
 * key is absent.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class ModelImageResponseModel extends CmsResponseModel {
    @SerializedName("ImageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public ModelImageResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
