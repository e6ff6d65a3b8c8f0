/*
 * CMS reply listing insurance companies under the insuranceCompanies key, parsed into
 * InsuranceCompanyModel entries.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class InsuranceCompaniesResponseModel extends CmsResponseModel {

    public InsuranceCompaniesResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @SerializedName("insuranceCompanies")
    private ArrayList<InsuranceCompanyModel> data;

    public ArrayList<InsuranceCompanyModel> getData() {
        // A missing key yields a new empty list rather than null, so callers can iterate without a
        // null check.
        if (data != null)
            return data;

        return new ArrayList<>();
    }
}
