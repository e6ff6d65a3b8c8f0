/*
 * Parses the AppResponseAlertTimeFilters reply into a status, an on/off flag for time filtering,
 * and a list of AppAlertTimeFilter entries taken from the first wrapper in the AlertTimeFilters
 * array. GetError derives an ERROR_TYPE from the status, while isOK only checks that the body
 * parsed.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppAlertTimeFilter;

import java.util.ArrayList;

public class AppResponseAlertTimeFiltersResponseModel extends NetworkRequest {

    @SerializedName(value = "AppResponseAlertTimeFilters")
    public Data data;

    public AppResponseAlertTimeFiltersResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        if (error_type != null) return super.GetError();

        // With no body, the status becomes an empty string, which ends in NO_CONN unless the
        // translation maps it.
        String status = data == null ? "" : data.ResponseStatus;
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        if (status == null || status.isEmpty())
            return ERROR_TYPE.NO_CONN;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    /**
     * True as soon as the body parsed, whatever its status.
     */
    @Override
    public boolean isOK() {
        return data != null;
    }

    public class Data {
        @SerializedName(value = "ResponseStatus")
        public String ResponseStatus;
        @SerializedName(value = "AlertTimeFilters")
        ArrayList<AlertTimeFilters> AlertTimeFilters;
        @SerializedName(value = "IsTimeFilter")
        public String IsTimeFilter;

        /**
         * Compares case-insensitively with "true": "TRUE" or "True" turn filtering on, while "1",
         * "yes" or a missing flag leave it off.
         */
        public boolean isTimeFilterActive() {
            if (IsTimeFilter == null)
                return false;
            return "true".equalsIgnoreCase(IsTimeFilter);
        }

        /**
         * Returns null, not an empty list, when the array is missing or empty; callers must check
         * for it. Only the first wrapper is read.
         */
        public ArrayList<AppAlertTimeFilter> getAlertTimeFilters() {
            if (AlertTimeFilters == null || AlertTimeFilters.isEmpty())
                return null;
            return AlertTimeFilters.get(0).appAlertTimeFilters;
        }
    }

    class AlertTimeFilters {
        @SerializedName(value = "AppAlertTimeFilter")
        public ArrayList<AppAlertTimeFilter> appAlertTimeFilters;
    }
}
