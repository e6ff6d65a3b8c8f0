package com.evlavo.champion.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.R;
import com.evlavo.champion.data.GPSCoordinates;
import com.evlavo.champion.utils.UiUtil;

import java.text.DecimalFormat;

public class LocationHelper {
    /**
     * Mean Earth radius in kilometres, which makes distance() return kilometres.
     */
    private static final int EARTH_RADIUS = 6371;

    /**
     * get Location string showing as address - street + city if both are available, else any of them is returned
     *
     * @param city   from geolocation
     * @param street from geolocation
     */
    public static String getLocationString(String city, String street) {
        String unknown = UiUtil.getStringSafe(R.string.location_not_available);
        String displayLocation;
        if (street != null) {
            if (city != null) {
                displayLocation = street + ", " + city;
            } else {
                displayLocation = street;
            }
        } else {
            if (city != null) {
                displayLocation = city;
            } else {
                displayLocation = unknown;
            }
        }
        return displayLocation;
    }

    /**
     * Validate location if not equals to null and the coordinates are inside the ranges -180/180 (longitude) and -90/90 (latitude)
     */
    public static boolean isLocationValid(GPSCoordinates location) {
        return location != null && isLocationValid(new LatLng(location.lat, location.lng));
    }

    /**
     * Validate location if not equals to null and the coordinates are inside the ranges -180/180 (longitude) and -90/90 (latitude)
     */
    public static boolean isLocationValid(Location location) {
        return location != null && isLocationValid(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Validate location if not equals to null and the coordinates are inside the ranges -180/180 (longitude) and -90/90 (latitude)
     */
    public static boolean isLocationValid(LatLng latLng) {
        // Bounds are inclusive, so exactly ±90 latitude and ±180 longitude pass.
        return latLng != null && latLng.longitude <= 180 && latLng.longitude >= -180 && latLng.latitude <= 90 && latLng.latitude >= -90;
    }

    /**
     * Calculate distance in km between two locations
     */
    public static String distance(double lat1, double lng1, double lat2, double lng2) {

        double lat = Math.toRadians(lat2 - lat1);
        double lng = Math.toRadians(lng2 - lng1);
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);

        double a = haversin(lat) + (Math.cos(phi1) * Math.cos(phi2) * haversin(lng));
        // c is the central angle in radians between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double d = EARTH_RADIUS * c;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        return df.format(d);
    }

    /**
     * sin²(val / 2), with val in radians.
     */
    public static double haversin(double val) {
        return Math.pow(Math.sin(val / 2), 2);
    }

    private final FusedLocationProviderClient mFusedLocationProviderClient;
    private LatLng mLastKnownLocation;

    public LocationHelper(Context context) {
        // Construct a FusedLocationProviderClient.
        this.mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Location getter
     *
     * @return Gets the most recent location available.
     */
    @SuppressLint("MissingPermission")
    public LiveData<LatLng> getLastKnownLocation() {
        // Each call returns a new LiveData that receives one value. When the provider gives no
        // location, the cached one is posted instead, which is null if none was ever obtained. The
        // caller must already hold location permission, since the lint check is suppressed.
        MutableLiveData<LatLng> loc = new MutableLiveData<>();
        mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
            Location location = task.isSuccessful() ? task.getResult() : null;
            if (location != null) {
                mLastKnownLocation = new LatLng(location.getLatitude(), location.getLongitude());
            }
            loc.postValue(mLastKnownLocation);
        });
        return loc;
    }
}
