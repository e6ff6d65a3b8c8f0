/*
 * Records where a car was parked and passes that record between Android components as a
 * Parcelable. It holds a plate, a path string, a creation time in milliseconds, a floor, a
 * comment, coordinates and an address. Parcel values are positional, so writeToParcel and the
 * Parcel constructor must handle the same eight fields in the same order. Setters return the slot
 * for chaining.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class ParkingSlot implements Parcelable {

    /**
     * With the no-argument constructor, strings start empty, floor starts as "0" and coordinates
     * start at 0.0. The exception is address, which stays null until assigned.
     */
    public String plate = "";
    public String path = "";
    public long timeCreated = 0L;
    public String floor = "0";
    public String comment = "";
    public double lat = 0.0;
    public double lon = 0.0;
    public String address;

    /**
     * Stamps the current wall-clock time in milliseconds so a new slot records when it was made.
     */
    public ParkingSlot() {
        this.timeCreated = System.currentTimeMillis();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both places together.
     */
    protected ParkingSlot(Parcel in) {
        plate = in.readString();
        path = in.readString();
        timeCreated = in.readLong();
        floor = in.readString();
        comment = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        address = in.readString();
    }

    /**
     * A null latLng leaves lat and lon at 0.0. A slot without a location therefore reads as (0.0,
     * 0.0), which cannot be told apart from a real point there.
     */
    public ParkingSlot(String plate, String path, String floor, String comment, LatLng latLng, String address, long time) {
        this.plate = plate;
        this.path = path;
        this.floor = floor;
        this.comment = comment;
        this.address = address;
        this.timeCreated = time;

        if (latLng != null) {
            this.lat = latLng.latitude;
            this.lon = latLng.longitude;
        }
    }

    public String getPlate() {
        return plate;
    }

    public ParkingSlot setPlate(String plate) {
        this.plate = plate;

        return this;
    }

    public String getPath() {
        return path;
    }

    public ParkingSlot setPath(String path) {
        this.path = path;

        return this;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public ParkingSlot setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
        return this;
    }

    public String getFloor() {
        return floor;
    }

    public ParkingSlot setFloor(String floor) {
        this.floor = floor;
        return this;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Unlike the constructor, this reads latlng without a null check, so callers must pass a
     * non-null value.
     */
    public ParkingSlot setLatLng(LatLng latlng) {
        this.lat = latlng.latitude;
        this.lon = latlng.longitude;

        return this;
    }

    public ParkingSlot setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public ParkingSlot setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLon() {
        return lon;
    }

    public ParkingSlot setLon(double lon) {
        this.lon = lon;
        return this;
    }

    /**
     * Builds a fresh LatLng from the stored doubles on every call. It never returns null, even
     * when no location was set.
     */
    public LatLng getLatLng() {
        return new LatLng(this.lat, this.lon);
    }

    /**
     * Android uses this to rebuild slots from a Parcel, for example after passing them through an
     * Intent or Bundle.
     */
    public static final Creator<ParkingSlot> CREATOR = new Creator<ParkingSlot>() {
        @Override
        public ParkingSlot createFromParcel(Parcel in) {
            return new ParkingSlot(in);
        }

        @Override
        public ParkingSlot[] newArray(int size) {
            return new ParkingSlot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plate);
        dest.writeString(path);
        dest.writeLong(timeCreated);
        dest.writeString(floor);
        dest.writeString(comment);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(address);
    }
}
