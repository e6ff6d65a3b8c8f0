/*
 * Describes a station with contact details and a position, parsed from JSON string fields and
 * passable through a Parcel. Through LocationDataObject it exposes its position as GPSCoordinates,
 * converting the text lat and lon on each call.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evlavo.champion.interfaces.LocationDataObject;

public class InstallerStation implements Parcelable, LocationDataObject {
    public static final Creator<InstallerStation> CREATOR = new Creator<InstallerStation>() {
        @Override
        public InstallerStation createFromParcel(Parcel in) {
            return new InstallerStation(in);
        }

        @Override
        public InstallerStation[] newArray(int size) {
            return new InstallerStation[size];
        }
    };
    @SerializedName("stationName")
    public String stationName;
    @SerializedName("contactName")
    public String contactName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("address")
    public String address;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lon")
    public String lon;
    @SerializedName("addDate")
    public String addDate;
    /**
     * Not written to the Parcel, so an unparcelled copy always starts with isSelected false.
     */
    public boolean isSelected;

    protected InstallerStation(Parcel in) {
        stationName = in.readString();
        contactName = in.readString();
        phone = in.readString();
        address = in.readString();
        lat = in.readString();
        lon = in.readString();
        addDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stationName);
        dest.writeString(contactName);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(addDate);
    }

    /**
     * Parses lat and lon as floats. A null or unparsable value is logged and left at 0, so a
     * missing lon with lat 32.5 yields (32.5, 0), and a missing lat yields (0, 0) because lon is
     * never parsed.
     */
    @Override
    public GPSCoordinates getCoordinates() {
        float lattd = 0;
        float longd = 0;
        try {
            lattd = Float.parseFloat(lat);
            longd = Float.parseFloat(lon);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return new GPSCoordinates(lattd, longd);
    }
}
