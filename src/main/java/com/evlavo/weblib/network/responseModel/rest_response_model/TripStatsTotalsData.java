package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

/**
 * Class that built in order to use the "totals" section in the Trips response.
 **/
public class TripStatsTotalsData {

    @SerializedName(value = "mileage")
    protected String mileage;
    @SerializedName(value = "trips_count")
    protected String trips_count;
    @SerializedName(value = "time")
    protected String time;
    @SerializedName(value = "grade")
    protected String grade;

    public String getMileage() {
        return mileage;
    }

    public String getTrips_count() {
        return trips_count;
    }

    public String getTime() {
        return time;
    }

    public String getGrade() {
        return grade;
    }
}
