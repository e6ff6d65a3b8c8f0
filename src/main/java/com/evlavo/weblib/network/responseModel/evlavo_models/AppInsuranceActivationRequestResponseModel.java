/*
 * Reads the AppResponseActivation body for insurance activation, taking the user name and
 * insurance start date as its only fields. A preset error type on the base model wins in GetError.
 * Otherwise a non-empty user name means OK, and its absence means NO_CONN or RESPONSE_FAILURE
 * depending on whether any body arrived.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class AppInsuranceActivationRequestResponseModel extends NetworkRequest {
    @SerializedName("AppResponseActivation")
    Data data;
    public Data getData() {
        return data;
    }

    public AppInsuranceActivationRequestResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        if(error_type!=null)
            return super.GetError();

        // Data.getUserName maps null to "", so isEmpty below cannot hit a null in either branch.
        String responseStatusDetails = (data==null) ?  "" : data.getUserName();
        if (responseStatusDetails.isEmpty()) {
            if (data == null)
                return ERROR_TYPE.NO_CONN;
            else
                return ERROR_TYPE.RESPONSE_FAILURE;
        } else {
            return ERROR_TYPE.OK;
        }
    }

    public String getUserName() {
        // Both getters return "" rather than null when the body or the key is missing.
        return data != null ? data.getUserName() : "";
    }
    public String getInsuranceStartDate() {
        return data != null ? data.getInsuranceStartDate() : "";
    }

    class Data{
        @SerializedName("UserName")
        String UserName;
        String getUserName() {
            return UserName==null ? "" : UserName;
        }
        @SerializedName("InsuranceStartDate")
        String InsuranceStartDate;
        String getInsuranceStartDate() {
            return InsuranceStartDate==null ? "" : InsuranceStartDate;
        }

    }

    @Override
    public boolean isOK() {
        return super.isOK();
    }
}
