/*
 * Wraps a history query reply whose Content array becomes a list of HistoryData records, one per
 * drive, with car, driver, start and end points, distances, times and grade. GetError classifies
 * the reply in a fixed order. A set error_code comes first, then a clean reply with data and no
 * message. Next is whatever translateReturnCodeToERRORTYPE maps the message to, then no connection
 * when both fields are empty, and finally a generic response failure. isOK repeats only the
 * clean-reply test and does not consult error_code.
 */
package com.evlavo.weblib.network.responseModel.bi_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.rest_response_model.ITCError;

import java.util.ArrayList;

public class GetHistoryResponseModel extends ITCError {
    @SerializedName("message")
    private String errorMessage;
    /**
     * Keyed by the capitalised "Content"; it is null when the key is missing, which GetError reads
     * as no data.
     */
    @SerializedName("Content")
    ArrayList<HistoryData> data;


    @Override
    public ERROR_TYPE GetError() {
        if(error_code != null)
            return ERROR_TYPE.ITC_ERROR;
        // A reply with data and no message is OK even if the list is empty.
        if(errorMessage == null && data != null)
            return ERROR_TYPE.OK;

        // This can run with a null message when data is also null; any non-null result
        // short-circuits the remaining checks.
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(errorMessage);
        if(ret != null)
            return ret;

        // Reached only when the translation returns null; no message and no data means nothing
        // usable came back.
        if (errorMessage == null && data == null)
            return ERROR_TYPE.NO_CONN;
        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        // Ignores error_code, so a reply with error_code set and data present is OK here while
        // GetError reports ITC_ERROR.
        return (errorMessage == null && data != null);
    }

    public GetHistoryResponseModel(ERROR_TYPE err){
        super(err);
    }

    public GetHistoryResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Returns the list itself, or null when Content was absent.
     */
    public ArrayList<HistoryData> getData() {
        return data;
    }

    /**
     * Every field is a String, so kilometres, speeds, dates, times and flags such as isNightDrive
     * arrive unparsed and callers must convert them. Any key missing from an entry leaves its
     * field null.
     */
    public class HistoryData {

        @SerializedName("carNum")
        private String carNum;

        @SerializedName("driveGrade")

        private String driveGrade;

        @SerializedName("driveNumerator")

        private String driveNumerator;

        @SerializedName("driverCode")

        private String driverCode;

        @SerializedName("endDriveAddress")

        private String endDriveAddress;

        @SerializedName("endDriveDate")

        protected String endDriveDate;

        @SerializedName("endDriveKm")

        private String endDriveKm;

        @SerializedName("endDriveTime")

        protected String endDriveTime;

        @SerializedName("fastestDriverSpeed")

        private String fastestDriverSpeed;

        @SerializedName("isNightDrive")

        private String isNightDrive;

        @SerializedName("startDriveAddress")

        private String startDriveAddress;

        @SerializedName("startDriveDate")

        protected String startDriveDate;

        @SerializedName("startDriveKm")

        private String startDriveKm;

        @SerializedName("startDriveTime")

        protected String startDriveTime;

        @SerializedName("totalDriveKm")

        private String totalDriveKm;

        @SerializedName("totalDriveTime")

        private String totalDriveTime;

        @SerializedName("totalStandTime")
        private String totalStandTime;

        public String getCarNum() {
            return carNum;
        }

        public String getDriveGrade() {
            return driveGrade;
        }

        public String getDriveNumerator() {
            return driveNumerator;
        }

        public String getDriverCode() {
            return driverCode;
        }

        public String getEndDriveAddress() {
            return endDriveAddress;
        }

        public String getEndDriveDate() {
            return endDriveDate;
        }

        public String getEndDriveKm() {
            return endDriveKm;
        }

        public String getEndDriveTime() {
            return endDriveTime;
        }

        public String getFastestDriverSpeed() {
            return fastestDriverSpeed;
        }

        public String getIsNightDrive() {
            return isNightDrive;
        }

        public String getStartDriveAddress() {
            return startDriveAddress;
        }

        public String getStartDriveDate() {
            return startDriveDate;
        }

        public String getStartDriveKm() {
            return startDriveKm;
        }

        public String getStartDriveTime() {
            return startDriveTime;
        }

        public String getTotalDriveKm() {
            return totalDriveKm;
        }

        public String getTotalDriveTime() {
            return totalDriveTime;
        }

        public String getTotalStandTime() {
            return totalStandTime;
        }
    }

}
