/*
 * Reads the AppResponseGeneral reply, which carries only a response status. The status serves both
 * as the error text from GetErrorString and as the input that GetError turns into an ERROR_TYPE.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

public class AppSerializationRequestResponseModel extends EvlavoBaseResponseModel {
    @SerializedName("AppResponseGeneral")
    Data data;

    public AppSerializationRequestResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public String GetErrorString() {
        // Once a body is parsed, its raw status replaces the base error text, and it may be null
        // when ResponseStatus was absent.
        return data == null ? super.GetErrorString() : data.getResponseStatus();
    }

    @Override
    public ERROR_TYPE GetError() {
        if (error_type != null) return super.GetError();

        // A missing body and a blank status both reach the NO_CONN branch unless the translation
        // maps the empty string.
        String status = data == null ? "" : data.getResponseStatus();
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        if (status == null || status.isEmpty())
            return ERROR_TYPE.NO_CONN;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        return data != null;
    }

    private static class Data {
        @SerializedName("ResponseStatus")
        String ResponseStatus;

        public String getResponseStatus() {
            return ResponseStatus;
        }
    }
}
