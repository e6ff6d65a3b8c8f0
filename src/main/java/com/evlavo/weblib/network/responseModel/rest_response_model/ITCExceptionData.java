/*
 * Maps one exception record from JSON via Gson: unit, open and close times, temperatures, sensor,
 * place names, a nested ICTLocation, driver, vehicle and approval details, all held as raw
 * strings. Readers go through getters, most of which turn null into an empty string. The time
 * fields are parsed into Calendar values, and address and coordinate queries are forwarded to the
 * location object with empty or zero defaults. calcSensorType turns the threshold type into an
 * ICTSensorData category.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ITCExceptionData {

    @SerializedName(value = "unit_id")
    String unit_id;
    @SerializedName(value = "open_time")
    String open_time;
    @SerializedName(value = "close_time")
    String close_time;
    @SerializedName(value = "extreme_temperature")
    String extreme_temperature;
    @SerializedName(value = "temperature")
    String temperature;
    @SerializedName(value = "sensor_name")
    String name;
    @SerializedName(value = "sensor_number")
    String sensor_number;
    @SerializedName(value = "place_names")
    String area;
    @SerializedName(value = "location")
    ICTLocation location;
    @SerializedName(value = "driver_name")
    String driver_name;
    @SerializedName(value = "driver_phone")
    String driverPhone;

    public String getDriverPhone() {
        return driverPhone == null ? "" : driverPhone;
    }

    @SerializedName(value = "license_plate")
    String licence_plate;
    @SerializedName(value = "nickname")
    String platform_name;


    @SerializedName(value = "exception_threshold_type")
    String exception_threshold_type;
    @SerializedName(value = "duration")
    String duration;
    @SerializedName(value = "approved_comment")
    String approved_comment;
    @SerializedName(value = "approved_user")
    String approved_user;

    @SerializedName("is_engine_on")
    String is_engine_on;


    /**
     * Matches the threshold type ignoring case, so "TopMaxThreshold" gives EXTREME_HIGH_TEMP and
     * "bottomMinThreshold" gives EXTREME_LOW_TEMP; null or any other text falls back to
     * GENERAL_TEMP.
     */
    public int calcSensorType() {
        if (exception_threshold_type == null) {
            return ICTSensorData.GENERAL_TEMP;
        } else if (exception_threshold_type.equalsIgnoreCase("bottomminthreshold")) {
            return ICTSensorData.EXTREME_LOW_TEMP;
        } else if (exception_threshold_type.equalsIgnoreCase("bottommaxthreshold")) {
            return ICTSensorData.LOW_TEMP;
        } else if (exception_threshold_type.equalsIgnoreCase("topminthreshold")) {
            return ICTSensorData.HIGH_TEMP;
        } else if (exception_threshold_type.equalsIgnoreCase("topmaxthreshold")) {
            return ICTSensorData.EXTREME_HIGH_TEMP;
        } else {
            return ICTSensorData.GENERAL_TEMP;
        }
    }


    /**
     * Parses open_time as wall-clock time in the device's default time zone, since the pattern
     * carries no zone. parse(String) reads only the leading match, so trailing text such as
     * fractional seconds or a zone suffix is ignored. A missing value returns null; unparsable
     * text prints a stack trace and also returns null, so callers must null-check.
     */
    public Calendar getOpen_time() {
        if (open_time == null)
            return null;
        try {
            Calendar theDate = Calendar.getInstance();
            // A new formatter and Calendar are built on each call, so nothing is shared between
            // calls.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            Date d = simpleDateFormat.parse(open_time);
            if (d == null)
                return null;

            theDate.setTime(d);
            return theDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parsing rules and null results as getOpen_time, applied to close_time.
     */
    public Calendar getClose_time() {
        if (close_time == null)
            return null;
        try {
            Calendar theDate = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            Date d = simpleDateFormat.parse(close_time);
            if (d == null)
                return null;

            theDate.setTime(d);
            return theDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getApproved_comment() {
        if (approved_comment == null)
            return "";
        return approved_comment;
    }

    public String getApproved_user() {
        return approved_user == null ? "" : approved_user;
    }

    /**
     * Only the text true, in any letter case, gives true; null, empty, "1" or "yes" all give
     * false.
     */
    public boolean getIs_engine_on() {
        return "true".equalsIgnoreCase(is_engine_on == null ? "" : is_engine_on);
    }



    public String getDriver_name() {
        return driver_name == null ? "" : driver_name;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public ICTLocation getLocationObj() {
        return location;
    }

    /**
     * Returns 0 when location is absent, which a caller cannot tell apart from a real 0
     * coordinate; check getLocationObj for null when that matters.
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
     * This and the following address getters return an empty string only when the whole location
     * object is missing; what they return for an absent field inside it depends on ICTLocation.
     */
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
     * Unlike the defaulted getters, this one and getExtreme_temperature, getLicence_plate,
     * getPlatform_name, getSensor_number and getUnit_id return the raw field, which is null when
     * the key was absent.
     */
    public String getArea() {
        return area;
    }

    public String getException_threshold_type() {
        return exception_threshold_type == null ? "" : exception_threshold_type;
    }

    public String getExtreme_temperature() {
        return extreme_temperature;
    }

    public String getLicence_plate() {
        return licence_plate;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getSensor_number() {
        return sensor_number;
    }

    public String getTemperature() {
        return temperature == null ? "" : temperature;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public String getUnit_id() {
        return unit_id;
    }
}
