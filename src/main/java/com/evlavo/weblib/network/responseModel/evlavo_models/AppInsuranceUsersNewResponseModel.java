/*
 * Parses the InsuranceUsersNewResponse reply: a status, a response code, the id of a newly created
 * user, and a users list wrapped in a holder array. The outer getters substitute an empty string
 * or a new empty list when the body is missing. isOK is defined through GetError, so a parsed body
 * with a status that maps to no known code still counts as not OK.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AppInsuranceUsersNewResponseModel extends NetworkRequest {

    @SerializedName("InsuranceUsersNewResponse")
    Data data;

    public AppInsuranceUsersNewResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Can still return null: the holder is present but has no InsuranceUserInfo array, and
     * UsersHolder.getUsersInfo passes that null through.
     */
    public ArrayList<InsuranceUserInfo> getUsersInfo() {
        return data != null ? data.getUsersInfo() : new ArrayList<>();
    }

    public String getResponseCode() {
        return data != null ? data.getResponseCode() : "";
    }

    public String getResponseStatus() {
        return data != null ? data.getResponseStatus() : "";
    }

    /**
     * Empty string only when the body is missing; a body without NewUserId gives null.
     */
    public String getNewUserId() {
        return data != null ? data.getNewUserId() : "";
    }

    public Data getData() {
        return data;
    }

    @Override
    public ERROR_TYPE GetError() {
        // A transport-level error set on the request takes precedence over the body's status.
        if (error_type != null) return super.GetError();

        String status = getResponseStatus();
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        // An empty status, which is also what a missing body produces, is reported as no
        // connection.
        if (status == null || status.isEmpty())
            return ERROR_TYPE.NO_CONN;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        // OK only when the status translates to ERROR_TYPE.OK.
        return GetError() == ERROR_TYPE.OK;
    }

    class Data {

        @SerializedName("Users")
        ArrayList<UsersHolder> UsersHolder;

        @SerializedName("ResponseCode")
        String responseCode;

        @SerializedName("ResponseStatus")
        String responseStatus;

        @SerializedName("NewUserId")
        String newUserId;

        public ArrayList<InsuranceUserInfo> getUsersInfo() {
            return getUsersHolder() != null ? getUsersHolder().getUsersInfo() : new ArrayList<>();
        }

        public String getResponseCode() {
            return responseCode == null ? "" : responseCode;
        }

        public String getResponseStatus() {
            return responseStatus == null ? "" : responseStatus;
        }

        public String getNewUserId() {
            return newUserId;
        }

        /**
         * Returns the first holder, or null when the Users array is missing or empty; later
         * holders are ignored.
         */
        public UsersHolder getUsersHolder() {
            if (UsersHolder == null || UsersHolder.isEmpty())
                return null;
            return UsersHolder.get(0);
        }
    }

    class UsersHolder {
        @SerializedName("InsuranceUserInfo")
        ArrayList<InsuranceUserInfo> usersInfo;

        public ArrayList<InsuranceUserInfo> getUsersInfo() {
            return usersInfo;
        }
    }
}
