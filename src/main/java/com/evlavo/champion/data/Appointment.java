/*
 * Holds one appointment record that Gson fills from the JSON keys in the SerializedName
 * annotations, and that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor move the same thirteen fields in the same order, so the two must be edited
 * together. Most fields have plain getters and setters. The full name has only a getter, which
 * hides null behind an empty string.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Appointment implements Parcelable {

    /**
     * Each SerializedName value is the JSON key Gson reads and writes for the field below.
     * Renaming the Java field keeps the mapping, but changing the string breaks it.
     */
    @SerializedName("Sohen")
    private String sohen;
    @SerializedName("YoetsId")
    private String yoetsId;
    @SerializedName("YoetsFullName")
    private String yoetsName;
    @SerializedName("Date")
    private String date;
    @SerializedName("FromTime")
    private String fromTime;
    @SerializedName("ToTime")
    private String toTime;
    @SerializedName("Summary")
    private String summary;
    @SerializedName("CarNumber")
    private String carNumber;
    /**
     * Starts false, so an appointment built with the no-argument constructor, or read from JSON
     * without this key, reports false.
     */
    @SerializedName("Isuf")
    private boolean isuf = false;
    @SerializedName("SelectedStatementID")
    private String selectedStatementID;
    @SerializedName("Action")
    private String action;
    @SerializedName("ProcessID")
    private String processID;
    /**
     * Stored under the JSON key PhoneForReturnToCustomer even though the Java name is phone2.
     */
    @SerializedName("PhoneForReturnToCustomer")
    private String phone2;

    public String getSohen() {
        return sohen;
    }

    public void setSohen(String sohen) {
        this.sohen = sohen;
    }

    public String getYoetsId() {
        return yoetsId;
    }

    public void setYoetsId(String yoetsId) {
        this.yoetsId = yoetsId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public boolean isIsuf() {
        return isuf;
    }

    public void setIsuf(boolean isuf) {
        this.isuf = isuf;
    }

    public String getSelectedStatementID() {
        return selectedStatementID;
    }

    public void setSelectedStatementID(String selectedStatementID) {
        this.selectedStatementID = selectedStatementID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    /**
     * No-argument constructor for building an empty appointment and filling it through setters;
     * Gson can also use it when deserializing.
     */
    public Appointment() {
    }


    /**
     * Returns an empty string instead of null, so callers can show or concatenate the name without
     * a null check. yoetsName has no setter and gets its value only from Gson or the Parcel
     * constructor.
     */
    public String getYoetsName() {
        return yoetsName == null ? "" : yoetsName;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one. Inserting
     * or moving a write without the matching read shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sohen);
        dest.writeString(this.yoetsId);
        dest.writeString(this.yoetsName);
        dest.writeString(this.date);
        dest.writeString(this.fromTime);
        dest.writeString(this.toTime);
        dest.writeString(this.summary);
        dest.writeString(this.carNumber);
        // The flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isuf ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectedStatementID);
        dest.writeString(this.action);
        dest.writeString(this.processID);
        dest.writeString(this.phone2);
    }

    protected Appointment(Parcel in) {
        this.sohen = in.readString();
        this.yoetsId = in.readString();
        this.yoetsName = in.readString();
        this.date = in.readString();
        this.fromTime = in.readString();
        this.toTime = in.readString();
        this.summary = in.readString();
        this.carNumber = in.readString();
        // Any nonzero byte becomes true, matching the 1 written by writeToParcel.
        this.isuf = in.readByte() != 0;
        this.selectedStatementID = in.readString();
        this.action = in.readString();
        this.processID = in.readString();
        this.phone2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Appointment objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel source) {
            return new Appointment(source);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
