/*
 * Models a showroom that Gson reads from JSON, with name, address, phone, coordinates, a weekly
 * schedule and an id. Its coordinates are exposed through LocationDataObject. Unlike
 * ServiceCenterItem it is not Parcelable, and its Day has no toString.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.SerializedName;
import com.evlavo.champion.interfaces.LocationDataObject;

public class ShowRoomItem implements LocationDataObject {
    @SerializedName("Name")
    public String showRoomName;
    @SerializedName("Address")
    public String address;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("GPSCoordinates")
    public GPSCoordinates location;
    @SerializedName("WorkWeek")
    public WorkWeek workWeek;
    @SerializedName("Id")
    public int id;

    /**
     * These have no SerializedName, so Gson fills them only from keys with these exact names.
     */
    public String distance;
    public String openHrs;

    public class WorkWeek {

        @SerializedName("Friday")
        public Day friday;
        @SerializedName("Saturday")
        public Day saturday;
        @SerializedName("Tuesday")
        public Day tuesday;
        @SerializedName("Wednesday")
        public Day wednesday;
        @SerializedName("Sunday")
        public Day sunday;
        @SerializedName("Thursday")
        public Day thursday;
        @SerializedName("Monday")
        public Day monday;

        public class Day {
            @SerializedName("EndTime")
            public String EndTime;
            @SerializedName("StartTime")
            public String StartTime;
        }
    }

    @Override
    public GPSCoordinates getCoordinates() {
        return this.location;
    }
}
