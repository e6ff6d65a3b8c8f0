/*
 * CMS reply returning a numeric fuel type code. A missing fuelType key leaves it at 0, so check
 * GetError before relying on the value.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class FuleTypeResponseModel extends CmsResponseModel {

    @SerializedName("fuelType")
    private int fuelType;

    public int getFuelType() {
        return fuelType;
    }

    public FuleTypeResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
