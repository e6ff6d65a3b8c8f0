/*
 * Maps the JSON of a light report, found under the "LightReport" key, onto nested Gson-bound
 * classes and exposes its fields through null-tolerant getters. The outer model forwards each
 * getter to Data and substitutes an empty string, the current time or an empty list when Data is
 * absent. Data reaches the records through LightRecordListHolder. GetError and isOK derive status
 * from Data's ReturnCode, so they depend on deserialization having filled data first. Times and
 * coordinates stay as strings until a getter parses them.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GetReportLightResponseModel extends EvlavoBaseResponseModel
{


    @SerializedName("LightReport")
    Data data;

    public GetReportLightResponseModel (FailureCode failureCode)
    {
        super(failureCode);
    }

    /**
     * An error type already held in error_type takes precedence and is resolved by the base class.
     * Otherwise ReturnCode goes through the inherited translation. If that yields no type, a
     * non-empty code becomes RESPONSE_FAILURE, while a missing report (code "") or a null code
     * falls through to NO_CONN.
     */
    @Override
    public ERROR_TYPE GetError ()
    {
        if ( this.error_type != null )
            return super.GetError();

        ERROR_TYPE result = null;
        String errorCode = data == null ? "" : data.getReturnCode();

        result = translateReturnCodeToERRORTYPE(errorCode);

        if ( result != null )
            return result;

        if ( errorCode!= null &&  !errorCode.isEmpty() )
            return ERROR_TYPE.RESPONSE_FAILURE;

        return ERROR_TYPE.NO_CONN;
    }

    /**
     * Success means exactly OK from GetError, so the same order of stored error, translated code
     * and fallbacks applies.
     */
    @Override
    public boolean isOK()
    {
        return ERROR_TYPE.OK == GetError();
    }

    public String getEndAddress() {
        return data != null ? data.getEndAddress() : "";
    }

    public String getStartAddress() {
        return data != null ? data.getStartAddress() : "";
    }

    /**
     * With no report this returns the current moment. With a report whose EndTime is absent or
     * unparseable, it returns null from Data, so callers must handle both outcomes.
     */
    public Calendar getEndTime() {
        return data != null ? data.getEndTime() : Calendar.getInstance();
    }

    public Calendar getStartTime() {
        return data != null ? data.getStartTime() : Calendar.getInstance();
    }

    public String getPlatformId() {
        return data != null ? data.getPlatformId() : "";
    }

    /**
     * An absent report, an absent "records" object and an absent "LightRecord" array each yield a
     * new empty list rather than null.
     */
    public ArrayList<LightRecord> getLightRecordList()
    {
        return data != null ? data.getLightRecordList() : new ArrayList<LightRecord>();
    }

    class Data
    {
        public String getEndAddress() {
            return EndAddress;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        /**
         * Parses EndTime with the pattern yyyy-MM-dd'T'HH:mm:ss. No time zone is set on the
         * format, so the text is read in the default zone. parse(String) reads from the start, so
         * extra trailing text is ignored, and a non-matching start is printed and yields null.
         */
        public Calendar getEndTime()
        {
            if ( EndTime == null )
                return null;

            try
            {
                Calendar cal = Calendar.getInstance();
                DateFormat ftp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                Date date = ftp.parse(EndTime);
                if (date == null)
                    return null;
                cal.setTime(date);
                return cal;
            } catch (ParseException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Applies the same parsing rules as getEndTime to StartTime, building a fresh formatter on
         * each call.
         */
        public Calendar getStartTime()
        {
            if ( StartTime == null )
                return null;

            try
            {
                Calendar cal = Calendar.getInstance();
                DateFormat ftp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                Date date = ftp.parse(StartTime);
                if ( date == null )
                    return null;
                cal.setTime(date);
                return cal;

            } catch (ParseException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        public String getPlatformId() {
            return PlatformId;
        }

        public String getReturnCode() {
            return ReturnCode;
        }

        public ArrayList<LightRecord> getLightRecordList()
        {
            return records == null ? new ArrayList<LightRecord>() : records.getLightRecordList();
        }

        @SerializedName("EndTime")
        String EndTime;

        @SerializedName("EndAddress")
        String EndAddress;

        @SerializedName("StartTime")
        String StartTime;

        @SerializedName("StartAddress")
        String StartAddress;

        @SerializedName("PlatformId")
        String PlatformId;

        @SerializedName("ReturnCode")
        String ReturnCode;

        /**
         * The "records" object wraps the "LightRecord" array one level deeper, which is why a
         * holder class sits between Data and the list.
         */
        @SerializedName("records")
        LightRecordListHolder records;
    }

    class LightRecordListHolder
    {
        public ArrayList<LightRecord> getLightRecordList() {
            return lightRecordList == null ? new ArrayList<LightRecord>() : lightRecordList;
        }

        @SerializedName("LightRecord")
        ArrayList <LightRecord> lightRecordList;
    }

    public class LightRecord
    {

        public String getAddress() {
            return Address;
        }

        public String getHead() {
            return Head;
        }

        public String getId() {
            return Id;
        }

        /**
         * Reads Lon as a float and returns 0 when it is missing or not a number: "34.5" gives
         * 34.5f, and "abc" gives 0.
         */
        public float getLon()
        {
            float result = 0;
            try
            {
                result = Float.parseFloat(Lon == null ? "0" : Lon);
            } catch (NumberFormatException e)
            {
                //ignore
            }
            return  result;
        }

        public String getSpeed() {
            return Speed;
        }

        /**
         * Follows the same rule as getLon, so a missing latitude and a real zero cannot be told
         * apart.
         */
        public float getLat()
        {
            float result = 0;
            try
            {
                result = Float.parseFloat(Lat == null ? "0" : Lat);
            } catch (NumberFormatException e)
            {
                //ignore
            }
            return  result;
        }

        /**
         * Uses the same pattern and default time zone as the report's start and end times; missing
         * or unparseable text yields null.
         */
        public Calendar getUTCDate()
        {
            if ( isoUtcDate == null )
                return null;

            try
            {
                Calendar cal = Calendar.getInstance();
                DateFormat ftp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                Date date = ftp.parse(isoUtcDate);
                if ( date == null )
                    return null;
                cal.setTime(date);
                return cal;
            } catch (ParseException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        @SerializedName("Head")
        String Head;

        @SerializedName("isoUtcDate")
        String isoUtcDate;

        @SerializedName("Speed")
        String Speed;

        @SerializedName("Lat")
        String Lat;

        @SerializedName("Lon")
        String Lon;

        @SerializedName("Address")
        String Address;

        @SerializedName("strUserDate")
        String strUserDate;

        @SerializedName("Id")
        String Id;

        @SerializedName("strSysDate")
        String strSysDate;
    }
}
