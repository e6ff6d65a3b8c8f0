/*
 * Holds a trips statistics response on top of the ITCError body, with totals, view averages,
 * weekday averages and a per-entry stats list. GetError decides the outcome from error_code first,
 * then the ITCError result, then whether totals arrived.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

/**
 * Class that built to use the Trip resopnse entity.
 **/
public class TripStatsResponseModel extends ITCError {

    @SerializedName(value = "totals")
    TripStatsTotalsData tripsData;
    @SerializedName(value = "view_averages")
    TripStatsViewAveragesData viewAverages;
    @SerializedName(value = "weekday_averages")
    TripsStatsWeekday_averagesData weekdayAverages;
    @SerializedName(value = "stats")

    protected ArrayList<TripsStatsData> statsList;


    public TripStatsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Always returns true, whatever GetError reports; callers who need the outcome must call
     * GetError.
     */
    public boolean isOK() {
        return true;
    }
    /**
     * Example: with no error_code and a base result of NO_CONN, present totals give OK and missing
     * totals give NO_CONN.
     */
    public ERROR_TYPE GetError() {
        if (error_code != null)
            return ERROR_TYPE.ITC_ERROR;

        ERROR_TYPE errorType = super.GetError();

        if (errorType == ERROR_TYPE.OK)
            return errorType;

        if (errorType == ERROR_TYPE.NO_CONN && tripsData == null)
            return ERROR_TYPE.NO_CONN;

        if (tripsData != null)
            return ERROR_TYPE.OK;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }




    public TripsStatsWeekday_averagesData getWeekdayAverages() {
        return weekdayAverages;
    }

    public TripStatsTotalsData getTripsData() {
        return tripsData;
    }

    public TripStatsViewAveragesData getViewAverages() {
        return viewAverages;
    }

    /**
     * Null when the stats key was absent.
     */
    public ArrayList<TripsStatsData> getStatsList() {
        return statsList;
    }
}
