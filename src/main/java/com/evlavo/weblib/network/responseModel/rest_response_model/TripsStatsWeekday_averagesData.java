/*
 * Gson model for average trip statistics per weekday, keyed by capitalised English day names. Each
 * day maps to a TripStatDayData that holds time, trip count and mileage as raw strings. A day
 * missing from the JSON leaves its field null, so each getter's result needs a null check.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

public class TripsStatsWeekday_averagesData {
   /**
    * Key matching is exact and case-sensitive, so a payload key "monday" would leave this field
    * null.
    */
   @SerializedName("Monday")
   protected TripStatDayData Monday;
    @SerializedName("Tuesday")
    protected TripStatDayData Tuesday;
    @SerializedName("Wednesday")
    protected TripStatDayData Wednesday;
    @SerializedName("Thursday")
    protected TripStatDayData Thursday;
    @SerializedName("Friday")
    protected TripStatDayData Friday;
    @SerializedName("Saturday")
    protected TripStatDayData Saturday;
    @SerializedName("Sunday")
    protected TripStatDayData Sunday;

    public TripStatDayData getMonday() { return  Monday;}
    public TripStatDayData getTuesday() { return Tuesday; }
    public TripStatDayData getWednesday() { return Wednesday; }
    public TripStatDayData getThursday() { return Thursday; }
    public TripStatDayData getFriday() { return Friday; }
    public TripStatDayData getSaturday() { return Saturday; }
    public TripStatDayData getSunday() { return Sunday; }

    /**
     * Non-static inner class holding one day's values. Nothing is parsed or defaulted, so a
     * missing key gives null.
     */
    public class TripStatDayData
    {
        @SerializedName("time")
        protected String time;
        @SerializedName("trips_count")
        protected String trips_count;
        @SerializedName("mileage")
        protected String mileage;

        public String getTime()
        {
            return time;
        }

        public String getTrips_count()
        {
            return trips_count;
        }

        public String getMileage()
        {
            return mileage;
        }

    }

}
