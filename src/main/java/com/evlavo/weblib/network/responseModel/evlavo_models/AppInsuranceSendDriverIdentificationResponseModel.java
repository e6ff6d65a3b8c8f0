/*
 * Maps the SendDriverIdentificationResponse body and grades it by ResponseStatus. Exactly "ok" is
 * OK, and any other non-empty status is PARSING_ERROR. An absent status is NO_CONN without a body
 * and is left to the base class with one. isOK only checks that a body arrived.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class AppInsuranceSendDriverIdentificationResponseModel extends NetworkRequest{

    @SerializedName("SendDriverIdentificationResponse")
    Data data;



    @Override
    public ERROR_TYPE GetError() {
        if(("ok").equals(getResponseStatus()))
        {
            return ERROR_TYPE.OK;
        }
        else if (getResponseStatus() != null && !getResponseStatus().isEmpty())
        {
            return ERROR_TYPE.PARSING_ERROR;
        }
        else
        {
            // Reached for an empty status: getResponseStatus gives "" without a body and null when
            // the body lacks the key.
            if (data==null)
                return ERROR_TYPE.NO_CONN;
            else
            return super.GetError();
        }

    }

    @Override
    public boolean isOK() {
        return data!=null;
    }

    public AppInsuranceSendDriverIdentificationResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public String getResponseStatus(){
        return data!=null ? data.getResponseStatus() : "";
    }

    /**
     * Returns the raw ResponseCode, or "" without a body; GetError never looks at it.
     */
    public String getResponseCode(){
        return data!=null ? data.getResponseCode() : "";
    }

    class Data{
        @SerializedName("ResponseStatus")
        String ResponseStatus;

        public String getResponseStatus() {
            return ResponseStatus;
        }

        @SerializedName("ResponseCode")
        String ResponseCode;

        public String getResponseCode() {
            return ResponseCode;
        }
    }
}
