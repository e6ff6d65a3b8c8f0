/*
 * Reads the engine-alert list and the last message number from a CMS reply, and maps its Result
 * code to an error type.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.cms_response_model.CmsResponseModel;

import java.util.ArrayList;

public class EngineAlertsResponseModel extends CmsResponseModel {

    @SerializedName("Messages")
    private ArrayList<EngineAlert> alerts;

    @SerializedName("LastMessageNumber")
    private String LastMessageNumber;

    public EngineAlertsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }



    public ArrayList<EngineAlert> getAlerts() {
        return alerts;
    }

    public String getLastMessageNumber() {
        return LastMessageNumber;
    }

    @Override
    public ERROR_TYPE GetError() {
        // An inherited error_type takes precedence; otherwise the inherited Result is translated.
        // When no mapping exists, a null or empty Result means NO_CONN and any other value means
        // RESPONSE_FAILURE.
        if (error_type != null)
            return super.GetError();
        ERROR_TYPE type = translateReturnCodeToERRORTYPE(Result);
        if(type != null)
            return type;
        return Result == null || Result.isEmpty() ? ERROR_TYPE.NO_CONN : ERROR_TYPE.RESPONSE_FAILURE;

    }

}
