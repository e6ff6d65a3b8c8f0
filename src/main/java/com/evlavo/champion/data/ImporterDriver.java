/*
 * Describes an additional driver record that can be read from JSON through the listed keys, built
 * directly from five values, or passed through a Parcel. The public constructor leaves the house
 * number and activation fields null, and only JSON or a Parcel can fill them. Reads and writes
 * follow one fixed order, which also lets Driver keep these objects in its typed lists.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImporterDriver implements Parcelable {
    public static final Creator<ImporterDriver> CREATOR = new Creator<ImporterDriver>() {
        @Override
        public ImporterDriver createFromParcel(Parcel source) {
            return new ImporterDriver(source);
        }

        @Override
        public ImporterDriver[] newArray(int size) {
            return new ImporterDriver[size];
        }
    };
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String surName;
    @SerializedName("Cellular")
    public String phone;
    @SerializedName("HouseNumber")
    private String mHousenumber;
    @SerializedName("Activated")
    private String mActivated;
    @SerializedName("DriverId")
    private String mDriverid;
    @SerializedName("SSN")
    public String mGovId;

    /**
     * Sets the id, names, phone and mGovId; mHousenumber and mActivated stay null.
     */
    public ImporterDriver(String driverId, String firstName, String surName, String phone, String govId) {
        mDriverid = driverId;
        this.firstName = firstName;
        this.surName = surName;
        this.phone = phone;
        this.mGovId = govId;
    }

    public String getHousenumber() {
        return mHousenumber;
    }

    public String getActivated() {
        return mActivated;
    }

    public String getDriverid() {
        return mDriverid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurName() {
        return surName;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mHousenumber);
        dest.writeString(this.mActivated);
        dest.writeString(this.mDriverid);
        dest.writeString(this.firstName);
        dest.writeString(this.surName);
        dest.writeString(this.phone);
        dest.writeString(this.mGovId);
    }

    /**
     * Reads the seven strings back in the order writeToParcel wrote them.
     */
    protected ImporterDriver(Parcel in) {
        this.mHousenumber = in.readString();
        this.mActivated = in.readString();
        this.mDriverid = in.readString();
        this.firstName = in.readString();
        this.surName = in.readString();
        this.phone = in.readString();
        this.mGovId = in.readString();
    }
}
