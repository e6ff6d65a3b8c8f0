/*
 * Binds the "Report" JSON of a history report: a time range, a ReturnCode and a list of position
 * records, each of which may carry a StatusData block. Every value is kept as a string and
 * returned unparsed, so conversion is left to callers. Data reaches its records through a
 * "records" array of RecordsHolder wrappers and reads only the first one. GetError classifies the
 * response from ReturnCode, while isOK only tests that the report object was present.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class HistoryReportResponseModel extends NetworkRequest
{

    /**
     * A status block attached to one record, holding identifiers, the current state and start and
     * stop times, all as text.
     */
    public class StatusData
    {
        public String getCusId() {
            return CusId;
        }

        public String getIconID() {
            return IconID;
        }

        public String getPlatformid() {
            return platformid;
        }

        public String getStatCurrState() {
            return StatCurrState;
        }

        public String getStatId() {
            return StatId;
        }

        public String getStatName() {
            return StatName;
        }

        public String getStatStartTime() {
            return StatStartTime;
        }

        public String getStatStopTime() {
            return StatStopTime;
        }

        @SerializedName("CusId")
        String CusId;

        @SerializedName("IconID")
        String IconID;

        @SerializedName("platformid")
        String platformid;

        @SerializedName("StatCurrState")
        String StatCurrState;

        @SerializedName("StatId")
        String StatId;

        @SerializedName("StatName")
        String StatName;

        @SerializedName("StatStartTime")
        String StatStartTime;

        @SerializedName("StatStopTime")
        String StatStopTime;
    }

    /**
     * One history sample with position, speed, heading, address, battery voltage, mileage, three
     * date texts, an id and an optional status block.
     */
    public class Record
    {

        public String getLat() {
            return Lat;
        }

        public String getLon() {
            return Lon;
        }

        public String getSpeed() {
            return Speed;
        }

        public String getHead() {
            return Head;
        }

        public String getAddress() {
            return Address;
        }

        public String getBatteryVoltage() {
            return BatteryVoltage;
        }

        public String getDateTimeUTC() {
            return DateTimeUTC;
        }

        public String getDateTimeFormated() {
            return DateTimeFormated;
        }

        public String getDate() {
            return Date;
        }

        public String getEcm() {
            return Ecm;
        }

        public String getMileage() {
            return Mileage;
        }

        public String getStrDate() {
            return strDate;
        }

        public StatusData getStatusData() {
            return StatusData;
        }

        public String getId() {
            return Id;
        }
        @SerializedName("Ecm")
        String Ecm;

        @SerializedName("BatteryVoltage")
        String BatteryVoltage;

        @SerializedName("Head")
        String Head;

        @SerializedName("Mileage")
        String Mileage;

        @SerializedName("StatusData")
        StatusData StatusData;

        /**
         * This field and HighResolutionId are filled from JSON, but this class gives neither a
         * getter.
         */
        @SerializedName("PlatformId")
        String PlatformId;

        @SerializedName("Date")
        String Date;

        @SerializedName("Speed")
        String Speed;

        @SerializedName("Lat")
        String Lat;

        @SerializedName("DateTimeUTC")
        String DateTimeUTC;

        @SerializedName("Lon")
        String Lon;

        @SerializedName("Address")
        String Address;

        @SerializedName("HighResolutionId")
        String HighResolutionId;

        @SerializedName("strDate")
        String strDate;

        @SerializedName("Id")
        String Id;

        @SerializedName("DateTimeFormated")
        String DateTimeFormated;
    }

    /**
     * Wraps the "Record" array one level below "records". The list is null when a wrapper lacks
     * that key.
     */
    class RecordsHolder
    {
        @SerializedName("Record")
        ArrayList<Record> recordList;
    }

    /**
     * Report-level fields. Username, PlatformId and ErrorDescription are bound but have no getter
     * here.
     */
    public class Data
    {
        /**
         * Returns ReturnCode, which GetError uses as the error code.
         */
        public String getResponseStatus()
        {
            return ReturnCode;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        /**
         * Returns only the first wrapper's list, so [{"Record":[a,b]},{"Record":[c]}] yields
         * [a,b]. The result is null when "records" is missing or empty, or when the first wrapper
         * has no list.
         */
        public ArrayList<Record> getRecords()
        {
            return records != null && !records.isEmpty() ? records.get(0).recordList : null;
        }

        @SerializedName("Username")
        String Username;

        @SerializedName("EndTime")
        String EndTime;

        @SerializedName("PlatformId")
        String PlatformId;

        @SerializedName("ReturnCode")
        String ReturnCode;

        @SerializedName("records")
        ArrayList<RecordsHolder> records;

        @SerializedName("StartTime")
        String StartTime;

        @SerializedName("ErrorDescription")
        String ErrorDescription;
    }

    @SerializedName("Report")
    Data data;

    public HistoryReportResponseModel (FailureCode failureCode)
    {
        super(failureCode);
    }

    /**
     * A stored error_type wins. Otherwise ReturnCode goes through the inherited translation, then
     * any other non-empty code becomes RESPONSE_FAILURE. A missing report, or an empty or null
     * code, becomes NO_CONN.
     */
    @Override
    public ERROR_TYPE GetError ()
    {
        if ( this.error_type != null )
            return super.GetError();

        ERROR_TYPE result = null;
        String errorCode = data == null ? "" : data.getResponseStatus();

        result = translateReturnCodeToERRORTYPE(errorCode);

        if ( result != null )
            return result;

        if ( errorCode!= null &&  !errorCode.isEmpty() )
            return ERROR_TYPE.RESPONSE_FAILURE;

        return ERROR_TYPE.NO_CONN;
    }

    /**
     * Only checks that the report is present, so it can be true while GetError reports a failure
     * code.
     */
    @Override
    public boolean isOK()
    {
        return data != null;
    }

    public Data getData() {
        return data;
    }


}
