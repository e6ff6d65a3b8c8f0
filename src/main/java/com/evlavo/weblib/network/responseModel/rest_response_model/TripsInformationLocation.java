/*
 * Maps one trip location JSON object (a timestamp string plus a nested point and address) onto
 * typed getters that do not throw on missing or malformed values. The outer getters go through
 * Location to TripPoint and TripAddress, and every level that is null falls back to 0 or "".
 * Numeric strings are parsed again on each call.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TripsInformationLocation {
    @SerializedName("location")
    Location location;
    @SerializedName("timestamp")
    String timestamp;
    /**
     * Builds a new Calendar on every call by parsing the timestamp with no zone field, so
     * "2020-05-01T08:30:00" is read in the default time zone. A null field or unparseable text
     * gives null, and text after the seconds, such as a zone suffix, is ignored by parse(String).
     */
    public Calendar getTimestamp()
    {
        if (timestamp == null) return null;
        try {
            Calendar c = Calendar.getInstance();
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(timestamp);
            if (date == null) return null;
            c.setTime(date);
            return c;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns 0 when location is absent, so a missing coordinate looks the same as a real 0.
     */
    public float getLon()
    {
        return (location != null) ? location.getLon() : (0);
    }
    public float getLat()
    {
        return (location != null) ? location.getLat() : (0);
    }

    public String getAddress()
    {
        // Returns "" rather than null, so callers can display the result directly.
        return (location != null) ? location.getAddress() : ("");
    }
    public float getSpeedLimit()
    {
        return (location != null) ? location.getSpeedLimit() : ((float)0);
    }

    /**
     * Sits between the outer object and the point/address pair, adding one more null check on each
     * path.
     */
    class Location {
        @SerializedName("point")
        TripPoint point;
        @SerializedName("address")
        TripAddress address;
        public float getLon()
        {
            return (point != null) ? point.getLon() : (0);
        }
        public float getLat()
        {
            return (point != null) ? point.getLat() : (0);
        }
        public String getAddress()
        {
            return (address != null) ? address.getLocation() : ("");
        }
        public float getSpeedLimit()
        {
            return (address != null) ? address.getSpeedLimit() : (0);
        }

    }

    class TripPoint {
        @SerializedName("lon")
        String lon;
        @SerializedName("lat")
        String lat;

        /**
         * Float.parseFloat(null) throws NullPointerException, which this catch would not handle,
         * so null is replaced with "0" first. Text such as "abc" gives 0 through the catch, and
         * "32.08" gives 32.08f.
         */
        public float getLon() {
            try {
                float value = Float.parseFloat(lon == null ? "0" : lon);
                return value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        public float getLat() {
            try {
                float value = Float.parseFloat(lat == null ? "0" : lat);
                return value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
    class TripAddress{
        @SerializedName("location")
        String location;
        @SerializedName("speedlimit")
        String speedlimit;

        public String getLocation() {
            return (location == null) ? "" : location;
        }

        /**
         * Same fallbacks as the coordinates: a missing speed limit gives 0, and so does text like
         * "50km/h".
         */
        public float getSpeedLimit() {
            try {
                float value = Float.parseFloat(speedlimit == null ? "0" : speedlimit);
                return value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
