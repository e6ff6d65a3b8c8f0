/*
 * Models a service center that Gson reads from JSON, where SerializedName maps keys such as "Name"
 * and "GPSCoordinates" to fields, and includes a nested weekly schedule. The item can also travel
 * as a Parcelable, but only name, address, website, phone and email are written and read. After
 * parceling, location, workWeek, id, openHrs and isSelected come back at their defaults. The class
 * implements LocationDataObject and exposes its coordinates through getCoordinates.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evlavo.champion.interfaces.LocationDataObject;

public class ServiceCenterItem implements Parcelable, LocationDataObject {
    @SerializedName("Name")
    public String serviceCenterName;
    @SerializedName("Address")
    public String streetAddress;
    @SerializedName("WebSite")
    public String webAddress;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("GPSCoordinates")
    public GPSCoordinates location;
    @SerializedName("Mail")
    public String email;
    @SerializedName("WorkWeek")
    public WorkWeek workWeek;
    @SerializedName("Id")
    public int id;

    /**
     * These fields have no SerializedName, so Gson would match them only against keys spelled
     * exactly like the field names.
     */
    public String openHrs;
    public boolean isSelected;

    public ServiceCenterItem() {

    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. Any field not listed
     * here stays at its default.
     */
    protected ServiceCenterItem(Parcel in) {
        serviceCenterName = in.readString();
        streetAddress = in.readString();
        webAddress = in.readString();
        phone = in.readString();
        email = in.readString();
    }

    public static final Creator<ServiceCenterItem> CREATOR = new Creator<ServiceCenterItem>() {
        @Override
        public ServiceCenterItem createFromParcel(Parcel in) {
            return new ServiceCenterItem(in);
        }

        @Override
        public ServiceCenterItem[] newArray(int size) {
            return new ServiceCenterItem[size];
        }
    };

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

            /**
             * Joins start and end with a hyphen: "08:00" and "17:00" give "08:00-17:00". A missing
             * value prints as "null".
             */
            @Override
            public String toString() {
                return StartTime + "-" + EndTime;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceCenterName);
        dest.writeString(this.streetAddress);
        dest.writeString(this.webAddress);
        dest.writeString(this.phone);
        dest.writeString(this.email);
    }

    @Override
    public GPSCoordinates getCoordinates() {
        return this.location;
    }
}
