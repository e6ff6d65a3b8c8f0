/*
 * Fetches string resources through App.instance and converts date and time strings between
 * patterns with SimpleDateFormat in the US locale. Parse failures are printed and mapped to a
 * fallback instead of being thrown: the input itself, an empty string or null, depending on the
 * method.
 */
package com.evlavo.champion.utils;

import com.evlavo.champion.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UiUtil {

    public static String getStringSafe(int resourceId) {
        return App.instance.getString(resourceId);
    }

    public static String getStringSafe(int resourceId, Object... args) {
        return App.instance.getString(resourceId, args);
    }

    /**
     * Returns the input unchanged when it cannot be parsed.
     */
    public static String formatDateString(String d) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyymmdd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd.mm.yyyy", Locale.US);
        try {
            return outputFormat.format(inputFormat.parse(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * A null or unparseable input gives an empty string. New format objects are created on each
     * call.
     */
    public static String convertDateTimeString(String sourceFormat, String outputFormat, String dateTimeString) {
        String convertedStr = "";

        if (dateTimeString == null) {
            return convertedStr;
        }

        Date dateTime = null;

        SimpleDateFormat inputFormat = new SimpleDateFormat(sourceFormat, Locale.US);
        try {
            dateTime = inputFormat.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateTime == null) {
            return convertedStr;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(
                outputFormat, Locale.US);

        return formatter.format(dateTime);


    }

    /**
     * Pads a five-character time to six, then copies all but the last two characters with a colon
     * after the second. Example: 93015 becomes 093015 and then 09:30. Inputs of two characters or
     * fewer give an empty string.
     */
    public static String formatTimeString(String t) {
        String formatedtT = "";
        if (t == null) {
            return formatedtT;
        }

        if (t.length() == 5) {
            t = "0" + t;
        }


        for (int i = 0; i < t.length() - 2; i++) {
            formatedtT += t.charAt(i);
            if (i == 1) formatedtT += ":";
        }

        return formatedtT;
    }


    /**
     * Returns null on null or unparseable input; the calendar uses the default time zone and
     * locale.
     */
    public static Calendar convertStringToCalendar(String sourceFormat, String dateTimeString) {

        if (dateTimeString == null) {
            return null;
        }

        Date dateTime =null;
        SimpleDateFormat inputFormat = new SimpleDateFormat(sourceFormat, Locale.US);
        try {
            dateTime = inputFormat.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateTime == null) {
            return null;
        }

        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTime(dateTime);

        return calendarTime;
    }

}
