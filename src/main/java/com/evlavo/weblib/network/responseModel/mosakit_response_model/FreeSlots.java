/*
 * toString returns the raw dateTime, so a list of slots shows as its timestamps; a missing key
 * gives null.
 */
package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.google.gson.annotations.SerializedName;

/**
 * One free slot, as "yyyy-MM-ddTHH:mm:ss".
 */
public class FreeSlots {

    @SerializedName("dateTime")
    private String dateTime;

    public String getDateTime() {
        return dateTime;
    }

    @Override
    public String toString() {
        return dateTime;
    }
}
