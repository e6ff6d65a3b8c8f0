/*
 * Gson fills data from the "AppResponseStatusRule" block, and GetError turns its ResponseStatus
 * into an ERROR_TYPE. getRuleAlertId gives null while the block is missing.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of AppAddStatusRule and AppStatusRule, read from "AppResponseStatusRule". Only an ADD
 * returns the new rule's id.
 */
public class AppAddStatusRuleResponseModel extends NetworkRequest {

    @SerializedName("AppResponseStatusRule")
    Data data;

    public AppAddStatusRuleResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public String getRuleAlertId() {
        return data == null ? null : data.RuleAlertId;
    }

    @Override
    public ERROR_TYPE GetError() {
        // A failure already recorded on the base wins over anything in the body.
        if (error_type != null) return super.GetError();

        // With no block the status is an empty string, which goes through the same translation as
        // a real code.
        String status = data == null ? "" : data.ResponseStatus;
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        // A status the translation gives no type for is reported as NO_CONN, not as a response
        // failure.
        return ERROR_TYPE.NO_CONN;
    }

    class Data {
        @SerializedName("ResponseStatus")
        String ResponseStatus;

        @SerializedName("RuleAlertId")
        String RuleAlertId;
    }
}
