/*
 * Reads the CustomerServiceCenters reply: a return code and a list of center groups, of which only
 * the first is used. The distributor centers are taken from the CustomerServiceCenter array of
 * that group. GetError maps the return code to an ERROR_TYPE, and isOK only checks that the body
 * parsed.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class CustomerServiceCentersResponseModel extends EvlavoBaseResponseModel {

    @SerializedName("CustomerServiceCenters")
    public Data data;

    public CustomerServiceCentersResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Empty string for a missing body; a body without ReturnCode gives null, which reaches the
     * NO_CONN check in GetError.
     */
    public String getResult() {
        if (data == null)
            return "";

        return data.getResult();
    }

    @Override
    public boolean isOK() {
        return data != null;
    }

    @Override
    public ERROR_TYPE GetError() {
        if (error_type != null) return super.GetError();

        String status = getResult();
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        if (status == null || status.isEmpty())
            return ERROR_TYPE.NO_CONN;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    /**
     * Data.getCenters returns null for an empty list, so get(0) is reached only with at least one
     * group.
     */
    public servicecenters getCenters() {
        if (data == null)
            return null;
        ArrayList<servicecenters> temp = data.getCenters();
        if (temp == null) {
            return null;
        } else
            return temp.get(0);
    }

    /**
     * Calls getCenters twice; the result is null when there is no body or no group, and it can
     * also be null when the first group lacks its array.
     */
    public ArrayList<DistributerCenter> getDistributerCenter() {
        if (getCenters() == null) {
            return null;
        } else
            return getCenters().getDistributerCenter();
    }

    class Data {
        @SerializedName("ReturnCode")
        String Result;

        @SerializedName("servicecenters")
        ArrayList<servicecenters> Centers;

        public String getResult() {
            return Result;
        }

        /**
         * Turns an empty list into null so that callers need just one check.
         */
        public ArrayList<servicecenters> getCenters() {
            if (Centers == null || Centers.size() == 0)
                return null;
            return Centers;
        }
    }

    public class servicecenters {
        @SerializedName("CustomerServiceCenter")
        ArrayList<DistributerCenter> DistributerCenter;

        public ArrayList<DistributerCenter> getDistributerCenter() {
            return DistributerCenter;
        }
    }
}
