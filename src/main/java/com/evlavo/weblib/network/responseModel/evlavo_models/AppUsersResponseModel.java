/*
 * Parses the AppResponseUsers reply: a status, a new user id, and users listed under AppUserInfo
 * inside the first entry of a Users array. The outer getters fall back to an empty string or a new
 * empty list when the body is missing, and isOK holds only when the status translates to OK.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AppUsersResponseModel extends NetworkRequest {

    @SerializedName("AppResponseUsers")
    Data data;

    public AppUsersResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Null is still possible when the first holder lacks an AppUserInfo array, since UsersHolder
     * passes that null through.
     */
    public ArrayList<InsuranceUserInfo> getUsersInfo() {
        return data != null ? data.getUsersInfo() : new ArrayList<>();
    }

    public String getResponseStatus() {
        return data != null ? data.getResponseStatus() : "";
    }

    /**
     * Gives an empty string only for a missing body; a body without NewUserId gives null.
     */
    public String getNewUserId() {
        return data != null ? data.getNewUserId() : "";
    }

    public Data getData() {
        return data;
    }

    @Override
    public ERROR_TYPE GetError() {
        // A recorded request error overrides the body's status.
        if (error_type != null)
            return super.GetError();

        String status = getResponseStatus();
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        // An empty status is treated as no connection rather than a server-side failure.
        if (status == null || status.isEmpty())
            return ERROR_TYPE.NO_CONN;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        return GetError() == ERROR_TYPE.OK;
    }

    class Data {

        @SerializedName("Users")
        ArrayList<UsersHolder> UsersHolder;

        @SerializedName("ResponseStatus")
        String responseStatus;

        @SerializedName("NewUserId")
        String newUserId;

        public ArrayList<InsuranceUserInfo> getUsersInfo() {
            return getUsersHolder() != null ? getUsersHolder().getUsersInfo() : new ArrayList<>();
        }

        public String getResponseStatus() {
            return responseStatus == null ? "" : responseStatus;
        }

        public String getNewUserId() {
            return newUserId;
        }

        /**
         * Only the first holder is used; null when the Users array is missing or empty.
         */
        public UsersHolder getUsersHolder() {
            if (UsersHolder == null || UsersHolder.isEmpty())
                return null;
            return UsersHolder.get(0);
        }
    }

    class UsersHolder {
        @SerializedName("AppUserInfo")
        ArrayList<InsuranceUserInfo> usersInfo;

        public ArrayList<InsuranceUserInfo> getUsersInfo() {
            return usersInfo;
        }
    }
}
