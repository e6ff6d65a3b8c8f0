/*
 * Response for an approval form that carries a PDF payload, a message id and status text, with
 * GetError ranking the outcome.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

public class ApprovelFormResponseModel extends ITCError{
    @SerializedName("PDF")
    String pdfData;

    @SerializedName("OUT_MASSAGE_ID")
    String OUT_MASSAGE_ID ;

    @SerializedName("STATUS_DESCRIPTION")
    String statusDec;
    @SerializedName("STATUS")
    String status;

    public String getStatus() {
        return status;
    }

    public String getStatusDec() {
        return statusDec;
    }

    public String getPdfData() {
        return pdfData;
    }

    public String getOUT_MASSAGE_ID() {
        return OUT_MASSAGE_ID;
    }


    public ApprovelFormResponseModel(ERROR_TYPE error_type) {
        super(error_type);
    }



    public ApprovelFormResponseModel(FailureCode fail_code) {
        super(fail_code);
    }

    /**
     * The checks run in order: an ITC error code wins, then an OK from ITCError. NO_CONN is
     * returned only when status, description and PDF are all absent. Otherwise the description
     * must equal "Success" exactly, case included, for OK, and anything else gives
     * RESPONSE_FAILURE. So a NO_CONN result with a "Success" description still reports OK.
     */
    @Override
    public ERROR_TYPE GetError() {
        if (error_code!=null) return ERROR_TYPE.ITC_ERROR;//first step


        ERROR_TYPE error_type = super.GetError();/*second step: check if there is not error (connection + parse json) */
        if (error_type==ERROR_TYPE.OK) return error_type;

        /*third step : check that have this data in the JSON response*/
        if (error_type== ERROR_TYPE.NO_CONN && this.status == null && this.statusDec == null && this.pdfData == null)
            return ERROR_TYPE.NO_CONN;
        if ("Success".equals(this.statusDec)) return ERROR_TYPE.OK;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        return true;
    }
}
