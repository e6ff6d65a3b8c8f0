/*
 * Wraps the Gson-mapped body under the AppResponseActivation key and derives an error type from
 * its ResponseStatus text. A preset error type on the base model takes precedence in GetError.
 * Otherwise the status goes through the shared return-code translation, and the user name is read
 * straight from the nested object.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

public class AppActivationResponseModel extends EvlavoBaseResponseModel {
    @SerializedName("AppResponseActivation")
    Data data;

    private static class Data {
        @SerializedName("ResponseStatus")
        String ResponseStatus;

        public String getResponseStatus() {
            return ResponseStatus;
        }

        @SerializedName("UserName")
        String UserName;

        public String getUserName() {
            return UserName;
        }

    }

    @Override
    public ERROR_TYPE GetError() {
        if(error_type!=null)
            return super.GetError();

        // A missing body becomes an empty status, but a present body can still yield null when the
        // key was absent, hence the null check below.
        String responseStatusDetails = (data==null) ?  "" : data.getResponseStatus();
        ERROR_TYPE replayError = translateReturnCodeToERRORTYPE(responseStatusDetails);
        if (replayError != null)
            return replayError;
        else if (responseStatusDetails == null || responseStatusDetails.isEmpty()) {
            return ERROR_TYPE.NO_CONN;
        } else {
            return ERROR_TYPE.RESPONSE_FAILURE;
        }


    }

    @Override
    public boolean isOK() {
        return data != null;
    }

    public AppActivationResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public String GetErrorString() {
        // With a body present, the raw status text becomes the error message, whatever its value.
        if (data== null)
            return super.GetErrorString();
        return data.getResponseStatus();
    }

    public String getUserName() {
        return (data==null) ?  null : data.getUserName();
    }
}
