/*
 * Maps one vehicle snapshot from JSON via Gson: identity fields, place names, a nested
 * ICTLocation, the engine flag, a timestamp and an array of ICTSensorData readings. Location-based
 * getters default to empty strings or 0 when location is missing. getSensor1 to getSensor4 pick
 * the first four array slots by position. getSensorListOnAlert counts the readings that fall
 * outside the general temperature category.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ITCVehicleData {


    @SerializedName(value = "place_names")
    String area;
    @SerializedName(value = "timestamp")
    String timestamp;
    @SerializedName(value = "unit_id")
    String unit_id;
    @SerializedName(value = "location")
    ICTLocation location;
    @SerializedName(value = "driver_name")
    String driver_name;
    @SerializedName(value = "license_plate")
    String licence_plate;
    @SerializedName(value = "nickname")
    String platform_name;

    @SerializedName(value = "sensors_data")
    ICTSensorData[] sensors_data;
    @SerializedName(value = "is_engine_on")
    String is_engine_on;

    public String getLicence_plate() {
        return licence_plate;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public ICTLocation getLocationObj() {
        return location;
    }


    public String getArea() {
        return area;
    }

    public String getDriver_name() {
        return driver_name;
    }



    public boolean getIs_engine_on() {
        return "true".equalsIgnoreCase(is_engine_on);
    }



    /**
     * Returns the held array itself, so writes into it change this object; it is null when the key
     * was absent.
     */
    public ICTSensorData[] getSensors_data() {
        return sensors_data;
    }


    /**
     * Returns 0 when location is missing, which is indistinguishable from a real 0 coordinate;
     * check getLocationObj first if that matters.
     */
    public float getLon() {
        if (location != null)
            return location.getLon();
        return 0;
    }


    public float getLat() {
        if (location != null)
            return location.getLat();
        return 0;
    }


    /**
     * Counts the sensors whose calcSensorType is anything but GENERAL_TEMP; for readings typed
     * GENERAL_TEMP, HIGH_TEMP and EXTREME_LOW_TEMP the result is 2. Every array element must be
     * non-null, since each one is dereferenced.
     */
    public int getSensorListOnAlert() {
        int toReturn = 0;

        if (sensors_data == null || sensors_data.length == 0)
            return 0;


        for (ICTSensorData sensorData : sensors_data) {
            if (sensorData.calcSensorType() != ICTSensorData.GENERAL_TEMP)
                toReturn++;
        }

        return toReturn;
    }


    /**
     * Positional access to slot 0, or null when the array is missing or empty. getSensor2 to
     * getSensor4 use slots 1 to 3 the same way, and sensors beyond the fourth are reachable only
     * through getSensors_data.
     */
    public ICTSensorData getSensor1() {
       if (sensors_data != null && sensors_data.length > 0)
           return sensors_data[0];

         return null;
    }

    public ICTSensorData getSensor2() {
       if (sensors_data != null && sensors_data.length > 1)
           return sensors_data[1];

         return null;
    }

    public ICTSensorData getSensor3() {
        if (sensors_data != null && sensors_data.length > 2)
            return sensors_data[2];

        return null;
    }

    public ICTSensorData getSensor4() {
        if (sensors_data != null && sensors_data.length > 3)
            return sensors_data[3];

        return null;
    }


    public String getLocation() {
        if (location != null)
            return location.getLocation();
        return "";
    }


    public String getSpeedlimit() {
        if (location != null)
            return location.getSpeedlimit();
        return "";
    }

    public String getStreet() {
        if (location != null)
            return location.getStreet();
        return "";
    }

    public String getCity() {
        if (location != null)
            return location.getCity();
        return "";
    }

    public String getState() {
        if (location != null)
            return location.getState();
        return "";
    }

    public String getZipcode() {
        if (location != null)
            return location.getZipcode();
        return "";
    }


    /**
     * Parses timestamp in the default time zone with a zone-less pattern, reading only the leading
     * match. It returns null when the value is missing or unparsable, printing the stack trace in
     * the latter case.
     */
    public Calendar getTimestamp() {
        if (timestamp == null)
            return null;
        try {
            Calendar theDate = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            Date d = simpleDateFormat.parse(timestamp);
            if (d == null)
                return null;

            theDate.setTime(d);
            return theDate;


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
