package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * One appointment time as sent by the server, expected in the form "yyyy-MM-ddTHH:mm:ss".
 */
public class Appointments_datetimeModel {

    @SerializedName("dateTime")
    private String dateTime;

    /**
     * Returns the raw string, which is null when the key was absent.
     */
    @Override
    public String toString() {
        return dateTime;
    }

    /**
     * <p>create new Calendar from the specific object</P>
     *
     * @return the created calender from the time-string , returns null if the string is missing or has no time part
     */
    public Calendar toCalender(){
        if (dateTime==null) return null;
        if (!dateTime.contains("T")) return null;

        //split the "dateTime" into date and time.
        String[] date_time=dateTime.split("T");
        // Only the first two parts of the split are used. A string that ends right after "T"
        // throws ArrayIndexOutOfBoundsException here.
        String day = date_time[0];
        String hour = date_time[1];

        //separate the strings into numbers
        String[] year_month_day=day.split("-");
        String[] hour_minute_seconds=hour.split(":");

        //Transform the strings into the numbers that represent them
        int year =Integer.parseInt(year_month_day[0]);
        int month=Integer.parseInt(year_month_day[1]);
        int day_in_month=Integer.parseInt(year_month_day[2]);
        int hour_h=Integer.parseInt(hour_minute_seconds[0]);
        int minute=Integer.parseInt(hour_minute_seconds[1]);
        int seconds=Integer.parseInt(hour_minute_seconds[2]);

        //create instance of Calendar and set the info
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        // Calendar months are zero-based, so month "03" becomes 2.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH,day_in_month);
        calendar.set(Calendar.HOUR_OF_DAY,hour_h);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,seconds);
        return calendar;
    }


}
