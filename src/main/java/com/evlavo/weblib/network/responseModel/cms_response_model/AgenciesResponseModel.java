/*
 * CMS reply whose data array is parsed into AgencyModel entries; success or failure comes from the
 * inherited status-based GetError.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AgenciesResponseModel extends CmsResponseModel {

    @SerializedName("data")
    private ArrayList<AgencyModel> agencies;

    public ArrayList<AgencyModel> getAgencies() {
        return agencies;
    }

    public AgenciesResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
