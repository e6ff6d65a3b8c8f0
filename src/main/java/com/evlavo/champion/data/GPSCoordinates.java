/*
 * Holds a latitude and longitude pair, serialized under the keys Latitude and Longitude, and
 * measures the distance between two such points.
 */
package com.evlavo.champion.data;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

public class GPSCoordinates {

    @SerializedName("Latitude")
    public double lat;
    @SerializedName("Longitude")
    public double lng;

    public GPSCoordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Location.distanceBetween puts the distance in meters in results[0]; any exception yields 0,
     * the same result as two identical points.
     */
    public float distance(GPSCoordinates loc2) {
        float results[] = new float[3];
        try {
            Location.distanceBetween(this.lat, this.lng,
                    loc2.lat, loc2.lng, results);
        } catch (Exception e) {
            return 0f;
        }
        return results[0];
    }
}
