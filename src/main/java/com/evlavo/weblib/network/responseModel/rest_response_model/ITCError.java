/*
 * Holds a REST error body, with a top-level error_code and error_description plus an optional
 * "errors" array, which Gson fills through the SerializedName keys on top of the request status
 * kept by NetworkRequest. GetError reinterprets that base status: a failed request that still
 * carried an error body counts as OK, and one with no body becomes NO_CONN. isOK accepts OK or
 * ITC_ERROR, and because it calls the overridable GetError, it follows whatever subclasses decide.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class ITCError extends NetworkRequest {


    @SerializedName("error_code")
    protected String error_code;
    @SerializedName("error_description")
    protected String error_description;

    @SerializedName("errors")
    ArrayList<ErrorHolder> errorHolders;


    public String getError_code() {
        return error_code;
    }

    public String getError_description() {
        return error_description;
    }


    /**
     * Builds a new list on each call and never returns null: the top-level pair comes first, added
     * only when both fields are set, then the array entries follow in server order; with neither
     * present the list is empty.
     */
    public ArrayList<ErrorHolder> getErrorList() {
        ArrayList<ErrorHolder> toReturn = new ArrayList<>();

        if (error_code != null && error_description != null)
            toReturn.add(new ErrorHolder(error_code, error_description));

        if (errorHolders != null)
            toReturn.addAll(errorHolders);

        return toReturn;
    }

    public ITCError(ERROR_TYPE errorType) {
        super(errorType);
    }

    public ITCError(FailureCode failureCode) {
        super(failureCode);
    }

    public boolean isOK() {
        return GetError() == ERROR_TYPE.OK || GetError() == ERROR_TYPE.ITC_ERROR;
    }


    /**
     * The two-argument constructor turns null arguments into empty strings, while the no-argument
     * one leaves the fields null, so the getters fall back to empty strings.
     */
    public class ErrorHolder {
        @SerializedName("error_code")
        protected String error_code;
        @SerializedName("error_description")
        protected String error_description;

        ErrorHolder(String error_code, String error_description) {
            this.error_code = error_code == null ? "" : error_code;
            this.error_description = error_description == null ? "" : error_description;
        }

        ErrorHolder() {
        }

        public String getError_code() {
            if (error_code == null)
                return "";
            return error_code;
        }

        public String getError_description() {
            if (error_description == null)
                return "";
            return error_description;
        }

    }


    @Override
    public ERROR_TYPE GetError() {
        // Also stores the result in the inherited error_type field. Example: a base status that is
        // not OK with only error_description set yields OK; not OK with both fields null yields
        // NO_CONN, whatever the base type was.
        error_type = super.GetError();
        if (error_type != ERROR_TYPE.OK) {

            // a server-side error body counts as a valid response
            if (error_code != null || error_description != null)
                error_type = ERROR_TYPE.OK;


            if (error_code == null && error_description == null)
                return ERROR_TYPE.NO_CONN;
        }
        return error_type;

    }

}
