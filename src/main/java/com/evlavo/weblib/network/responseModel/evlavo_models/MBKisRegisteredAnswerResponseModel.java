/*
 * Models the MBKisRegisteredAnswer payload. Unlike EvlavoBaseResponseModel it extends
 * NetworkRequest directly, so that class's code-based ITC_ERROR check does not apply. GetError
 * turns ReturnError into an ERROR_TYPE through the inherited translateReturnCodeToERRORTYPE and
 * narrows the result. The getters return "" when the payload or a field is missing.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class MBKisRegisteredAnswerResponseModel extends NetworkRequest {

    @SerializedName("MBKisRegisteredAnswer")
    Data content;



    @Override
    public ERROR_TYPE GetError() {
        // An instance built from a failure code or error type has no content and reports that
        // error. A parsed answer (Gson leaves the type unset) without content reports NO_CONN.
        if (content == null) {
            // This also covers an instance whose stored type is OK: with no content it reports
            // NO_CONN.
            return error_type != null && !ERROR_TYPE.OK.equals(error_type) ? error_type : ERROR_TYPE.NO_CONN;
        }
        // Only BAD_USER and OK pass through; every other translated type is reported as
        // PARSING_ERROR.
        ERROR_TYPE errorType = translateReturnCodeToERRORTYPE(content.getReturnError());
        if (ERROR_TYPE.BAD_USER.equals(errorType)) {
            return ERROR_TYPE.BAD_USER;
        } else if (ERROR_TYPE.OK.equals(errorType)) {
            return ERROR_TYPE.OK;
        } else {
            return ERROR_TYPE.PARSING_ERROR;
        }
    }


    public MBKisRegisteredAnswerResponseModel(FailureCode code) {
        super(code);
    }
    public MBKisRegisteredAnswerResponseModel(ERROR_TYPE err){
        super(err);
    }

    public String getReturnError() {
        return content != null ? content.getReturnError() :"";
    }

    public String getIsActivated() {
        return content != null ? content.getIsActivated() :"";
    }

    public String getRegistryStatus() {
        return content != null ? content.getRegistryStatus() :"";
    }

    /**
     * True only when RegistryStatus is exactly "1". A missing status reads as "", so "01" or an
     * absent value gives false.
     */
    public boolean isMainUser() {
        return content != null && content.getRegistryStatus().equals("1");
    }



    class Data {

        @SerializedName("ReturnError")
        String returnError;

        @SerializedName("IsActivated")
        String isActivated;

        @SerializedName("RegistryStatus")
        String registryStatus;


        public String getReturnError(){
            return returnError == null ? "": returnError;
        }

        public String getIsActivated(){
            return isActivated == null ? "": isActivated;
        }

        public String getRegistryStatus(){
            return registryStatus == null ? "": registryStatus;
        }
    }
}
