/*
 * Gson model for the view_averages object: mileage, trip count, time and idle time are kept as raw
 * strings and returned unparsed, and each is null when its key is absent.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

/**
 * Class that built to use the "view_averages" section in the Trips response entity.
 **/
public class TripStatsViewAveragesData {

    @SerializedName(value = "mileage")
    String mileage;
    @SerializedName(value = "trips_count")
    String trips_count;

    @SerializedName(value = "time")
    String time;
    @SerializedName(value = "idle_time")
    String idle_time;

    public String getTime() {
        return time;
    }

    public String getTrips_count() {
        return trips_count;
    }

    public String getMileage() {
        return mileage;
    }

    public String getIdle_time() {
        return idle_time;
    }

}
