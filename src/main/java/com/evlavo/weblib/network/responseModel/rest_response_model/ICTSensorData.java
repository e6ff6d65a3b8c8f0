/*
 * Gson model for one temperature sensor, almost all kept as strings: identity, on state, threshold
 * flags, current temperature, exception details, four threshold bounds and last message time.
 * calcSensorType compares the temperature with the thresholds to pick one of five int categories.
 * getLast_message_time turns the timestamp into a Calendar.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ICTSensorData {
    /**
     * Return values of calcSensorType. GENERAL_TEMP also covers readings between the bands and any
     * unparsable value.
     */
    public static int GENERAL_TEMP = 0;
    public static int HIGH_TEMP = 1;
    public static int EXTREME_HIGH_TEMP = 2;
    public static int LOW_TEMP = 3;
    public static int EXTREME_LOW_TEMP = 4;
    @SerializedName("sensor_id")
    String sensor_id;

    @SerializedName("sensor_number")
    String sensor_number;

    @SerializedName("sensor_name")
    String name;

    @SerializedName("is_sensor_on")
    String is_sensor_on;
    @SerializedName("is_thresholds_active")
    String is_thresholds_active;


    @SerializedName("temperature")
    String temperature;
    @SerializedName("is_has_open_exception")
    String is_has_open_exception;


    @SerializedName("exception_duration")
    String exception_duration;
    @SerializedName("exception_threshold")
    String exception_threshold;

    @SerializedName("top_max_threshold")
    String top_max_threshold;
    @SerializedName("top_min_threshold")
    String top_min_threshold;

    @SerializedName("bottom_max_threshold")
    String bottom_max_threshold;
    @SerializedName("bottom_min_threshold")
    String bottom_min_threshold;


    @SerializedName("last_message_time")
    String last_message_time;

    public String getSensor_id() {
        return sensor_id;
    }

    public String getSensor_number() {
        return sensor_number;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the text "true", in any case, gives true; null or any other text gives false.
     */
    public boolean getIs_sensor_on() {
        if ("true".equalsIgnoreCase(is_sensor_on)) return true;
        else return false;
    }

    public String getIs_thresholds_active() {
        return is_thresholds_active;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getIs_has_open_exception() {
        return is_has_open_exception;
    }

    public String getException_duration() {
        return exception_duration;
    }

    public String getException_threshold() {
        return exception_threshold;
    }

    public String getTop_max_threshold() {
        return top_max_threshold;
    }

    public String getTop_min_threshold() {
        return top_min_threshold;
    }

    public String getBottom_max_threshold() {
        return bottom_max_threshold;
    }

    public String getBottom_min_threshold() {
        return bottom_min_threshold;
    }
    /**
     * The upper band is checked first. With topMin 30, topMax 40, botMax 5 and botMin 0, a
     * temperature of 35 is HIGH_TEMP, 40 or more is EXTREME_HIGH_TEMP, 3 is LOW_TEMP, 0 or less is
     * EXTREME_LOW_TEMP, and 20 falls through to GENERAL_TEMP.
     */
    public int calcSensorType()
    {
       try
        {

            // All five values must parse. A null or non-numeric one throws, and the catch returns
            // GENERAL_TEMP even when the temperature alone would fit a band.
            float temp = Float.parseFloat(temperature);
            float botMin = Float.parseFloat(bottom_min_threshold);
            float botMax = Float.parseFloat(bottom_max_threshold);
            float topMin = Float.parseFloat(top_min_threshold);
            float topMax = Float.parseFloat(top_max_threshold);

            if (temp>=topMin && temp<topMax) return HIGH_TEMP;
            if (temp>=topMax) return EXTREME_HIGH_TEMP;
            if (temp<=botMax && temp>botMin) return LOW_TEMP;
            if (temp<=botMin) return EXTREME_LOW_TEMP;
        }
        catch (Exception ignored)
        {
            return GENERAL_TEMP;
        }

       return GENERAL_TEMP;

    }


    /**
     * The pattern carries no offset, so the text is read in the default time zone. A null string
     * returns null, and a string that fails the pattern also returns null after printing the stack
     * trace.
     */
    public Calendar getLast_message_time() {

        if (last_message_time == null ) return null;
        try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                Date date = sdf.parse(last_message_time);
                if (date == null) return null;
                cal.setTime(date);

                return cal;
            }
            catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
    }
}
