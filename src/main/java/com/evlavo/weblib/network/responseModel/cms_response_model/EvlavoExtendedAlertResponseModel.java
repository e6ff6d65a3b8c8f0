/*
 * Reply listing alerts, each an AlertDataHolder with id, date, type, comment, plate and UUID. It
 * extends NetworkRequest directly rather than the CMS base, so its outcome comes only from its own
 * status and error keys. GetError translates whichever key is present, preferring status.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class EvlavoExtendedAlertResponseModel extends NetworkRequest {

    @SerializedName("status")
    String status;

    @SerializedName("error")
    String error;

    /**
     * Kept as a string and never compared with the list size here.
     */
    @SerializedName("num_rows")
    String num_rows;

    @SerializedName("data")
    ArrayList<AlertDataHolder> dataHolder;

    public EvlavoExtendedAlertResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public ArrayList<AlertDataHolder> getDataHolder() {
        // Never returns null: a missing data key gives a fresh empty list, so callers can iterate
        // without a check, though adding to that list does not change the model.
        if (dataHolder != null)
            return dataHolder;
        return new ArrayList<>();
    }

    @Override
    public ERROR_TYPE GetError() {
        // status wins when both keys are present; the result is whatever
        // translateReturnCodeToERRORTYPE maps the raw text to.
        if (status != null)
            return translateReturnCodeToERRORTYPE(status);
        if (error != null)
            return translateReturnCodeToERRORTYPE(error);
        // Neither key present means no reply body was parsed.
        return ERROR_TYPE.NO_CONN;
    }

    /**
     * Requires status to be present and error to be absent. This does not depend on GetError().
     */
    @Override
    public boolean isOK() {
        return (status != null && error == null);
    }

    public class AlertDataHolder {

        @SerializedName("id")
        String id;
        @SerializedName("alertDate")
        String alertDate;
        @SerializedName("alertType")
        String alertType;
        @SerializedName("comment")
        String comment;
        @SerializedName("plateNumber")
        String plateNumber;
        @SerializedName("UUID")
        String UUID;

        public String getId() {
            return id;
        }

        public String getAlertDate() {
            return alertDate;
        }

        public String getAlertType() {
            return alertType;
        }

        public String getComment() {
            return comment;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getUUID() {
            return UUID;
        }
    }
}
