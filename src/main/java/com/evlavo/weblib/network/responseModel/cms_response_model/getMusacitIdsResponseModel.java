/*
 * CMS reply whose data array gives each agency's mosakitId and simplyId, each entry parsed into
 * the inner musacitModel.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.List;

public class getMusacitIdsResponseModel extends CmsResponseModel{

    @SerializedName("data")
    private List<musacitModel> data;

    /**
     * Returns the parsed list directly, so it is null when data is missing, unlike getDataHolder
     * and the insurance getData, which substitute an empty list.
     */
    public List<musacitModel> getData() {
        return data;
    }

    public getMusacitIdsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public class musacitModel{
        @SerializedName("agencyId")
        private String agencyId;
        @SerializedName("mosakitId")
        private String mosakitId;
        @SerializedName("simplyId")
        private String simplyId;

        public String getAgencyId() {
            return agencyId;
        }

        public String getMosakitId() {
            return mosakitId;
        }

        public String getSimplyId() {
            return simplyId;
        }
    }
}
