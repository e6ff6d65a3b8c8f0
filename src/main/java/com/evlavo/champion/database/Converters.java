package com.evlavo.champion.database;

import com.evlavo.champion.data.GPSCoordinates;

/**
 * Column converters for the Room tables. A location is stored as "lat,lng" text, and a missing
 * location as NULL.
 */
public class Converters {

    public static String GpsCoordToString(GPSCoordinates coordinates) {
        return coordinates == null ? null : coordinates.lat + "," + coordinates.lng;
    }

    public static GPSCoordinates GpsCoordFromString(String value) {
        if (value == null) {
            return null;
        }
        String[] latLng = value.split(",");
        return new GPSCoordinates(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
    }
}
