/*
 * Base for CMS replies: maps the shared version, Result, status and message keys and derives the
 * outcome from status. A set error_type takes priority. Otherwise status "ok" in any letter case
 * means success, any other non-empty status is a response failure, and a missing or empty status
 * means no connection.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

/**
 * <p>for CMS only</p>
 * <p>base class for cms responses</p>
 *
 */

public class CmsResponseModel extends NetworkRequest {
    @SerializedName("version")
    protected String version;
    @SerializedName("Result")
    protected String Result;
    @SerializedName("status")
    protected String status;
    @SerializedName("message")
    String message;

    @Override
    public String GetErrorString() {
        // A server message takes precedence over the inherited error text.
        if(message != null)
            return message;

        return super.GetErrorString();
    }

    @Override
    public ERROR_TYPE GetError() {
        if(error_type != null)
            return super.GetError();

        if ("ok".equalsIgnoreCase(status)){
            return ERROR_TYPE.OK;
        }
        if (status != null && !status.isEmpty()){
            return ERROR_TYPE.RESPONSE_FAILURE;
        }
        return ERROR_TYPE.NO_CONN;
    }

    public CmsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public String getVersion() {
        return version;
    }

    public String getResult() {
        return Result;
    }

    public String getStatus() {
        return status;
    }
}
