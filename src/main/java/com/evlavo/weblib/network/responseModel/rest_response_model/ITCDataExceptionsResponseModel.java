package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class ITCDataExceptionsResponseModel extends ITCError{

    public ITCDataExceptionsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @SerializedName("exceptions")
    ArrayList<ITCExceptionData> exceptions;

    /**
     * An ITC error_code wins first, and a base result of OK is returned at once. NO_CONN is kept
     * only when exceptions is missing.
     */
    @Override
    public ERROR_TYPE GetError() {
        if (error_code!=null) return ERROR_TYPE.ITC_ERROR;//first step


        ERROR_TYPE error_type = super.GetError();/*second step: check if there is not error (connection + parse json) */
        if (error_type==ERROR_TYPE.OK) return error_type;

        /*third step : check that have this data in the JSON response*/
        if (error_type== ERROR_TYPE.NO_CONN&&this.exceptions==null) return ERROR_TYPE.NO_CONN;// not valide no connection also not have the data we need
        // Present exceptions give OK even when the base reported a failure. An empty list also
        // counts.
        if (this.exceptions!=null ) return ERROR_TYPE.OK;// valid parsed data
        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    public ArrayList<ITCExceptionData> getExceptions() {
        return exceptions;
    }
}
