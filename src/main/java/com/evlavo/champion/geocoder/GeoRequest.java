package com.evlavo.champion.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class GeoRequest {

    private Geocoder mGeoCoder;
    private Handler mPostHandler = new Handler(Looper.getMainLooper());

    public GeoRequest(Context context, java.util.Locale deviceLocale){

        // the given locale is ignored, addresses are always resolved in Hebrew
        java.util.Locale hebrewLocale = new Locale("iw");

        mGeoCoder = new Geocoder(context, hebrewLocale);
    }

    public void getFromLatLng(final LatLng latLng, final GeocodeRequestListener.Address requestListener) {
        // Geocoder lookups block, so the lookup runs on its own thread.
        new Thread(() -> {
            // If the geocoder finds no address, get(0) throws, the error is printed, and the
            // listener is called with null values.
            try {
                Address address = mGeoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1).get(0);

                final String locality = address.getLocality();
                final String thoroughfare = address.getThoroughfare();

                // Posting to the main looper means the listener always runs on the UI thread;
                // either value may be null.
                mPostHandler.post(()-> requestListener.onAddressReady(locality, thoroughfare));

            } catch (Exception e) {
                e.printStackTrace();
                mPostHandler.post(()-> requestListener.onAddressReady(null, null));
            }
        }).start();
    }
}
