package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

/**
 * Opening hours of a center for one title, e.g. "Sunday-Thursday" and "08:00-17:00".
 */
public class WorkingHoursModel {

    @SerializedName("Title")
    private String Title;
    @SerializedName("Hours")
    private String Hours;

    /**
     * One line per entry, so a list of entries joins into one text.
     */
    @Override
    public String toString() {
        return Title + " " + Hours + "\n";
    }
}
