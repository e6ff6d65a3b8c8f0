/*
 * Bundles the values of an appointment request form so they can be passed between Android
 * components as a Parcelable. The public constructor sets every field once, and afterwards the
 * fields are only read through getters. writeToParcel and the private Parcel constructor handle
 * the same eight fields in the same order, and the two Calendar values travel as Java-serialized
 * objects.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class AppointmentDataHolder implements Parcelable {

    private String agency;
    private String treatmentType;
    private String comments;
    private String phone;
    private String mail;
    /**
     * Date and time are held as two separate Calendar objects rather than one combined value.
     */
    private Calendar date;
    private Calendar time;
    private boolean pickupChecked;

    /**
     * Stores the given references directly, so a caller that later changes one of these Calendar
     * objects also changes what getDate or getTime return.
     */
    public AppointmentDataHolder(String agency, String treatmentType, String comments, String phone, String mail, Calendar date, Calendar time, boolean pickupChecked) {
        this.agency = agency;
        this.treatmentType = treatmentType;
        this.comments = comments;
        this.phone = phone;
        this.mail = mail;
        this.date = date;
        this.time = time;
        this.pickupChecked = pickupChecked;
    }

    public String getAgency() {
        return agency;
    }

    public String getTreatmentType() {
        return treatmentType;
    }

    public String getComments() {
        return comments;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public Calendar getDate() {
        return date;
    }

    public Calendar getTime() {
        return time;
    }

    public boolean isPickupChecked() {
        return pickupChecked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.agency);
        dest.writeString(this.treatmentType);
        dest.writeString(this.comments);
        dest.writeString(this.phone);
        dest.writeString(this.mail);
        // Calendar is Serializable, so it is written with writeSerializable. On the receiving side
        // readSerializable yields new Calendar instances, not the originals.
        dest.writeSerializable(this.date);
        dest.writeSerializable(this.time);
        dest.writeByte(this.pickupChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Private because only CREATOR rebuilds holders from a Parcel. Reads must follow the exact
     * write order above, including the byte used for the pickup flag.
     */
    private AppointmentDataHolder(Parcel in) {
        this.agency = in.readString();
        this.treatmentType = in.readString();
        this.comments = in.readString();
        this.phone = in.readString();
        this.mail = in.readString();
        this.date = (Calendar) in.readSerializable();
        this.time = (Calendar) in.readSerializable();
        this.pickupChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppointmentDataHolder> CREATOR = new Parcelable.Creator<AppointmentDataHolder>() {
        @Override
        public AppointmentDataHolder createFromParcel(Parcel source) {
            return new AppointmentDataHolder(source);
        }

        @Override
        public AppointmentDataHolder[] newArray(int size) {
            return new AppointmentDataHolder[size];
        }
    };
}
