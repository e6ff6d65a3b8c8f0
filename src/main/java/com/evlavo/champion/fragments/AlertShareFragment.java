/*
 * Shows a received alert's car location on an embedded map and lets the user share it. Arguments
 * supply the alert type, a send time in seconds and a newline-separated body. The sixth body line
 * is taken as an address and geocoded into carLocation, and the time is formatted into date and
 * time text. The map arrives asynchronously, so whichever of the map callback and the geocoding
 * has a result when the other is ready places the marker and moves the camera. MapView needs the
 * fragment lifecycle forwarded by hand, which the lifecycle overrides do.
 */
package com.evlavo.champion.fragments;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlavo.champion.R;
import com.evlavo.champion.databinding.FragmentAlertShareBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.UiUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlertShareFragment
        extends AlertsParentFragment<FragmentAlertShareBinding>
        implements View.OnClickListener {

    /**
     * Argument keys read in hasArguments. Callers building the bundle must use these names.
     */
    public static final String ALERT_TYPE = "alertType";
    public static final String ALERT_SEND_TIME = "time";
    public static final String ALERT_BODY = "body";
    /**
     * Set only by a successful geocode. It stays null when the body has too few lines or the
     * address resolves to nothing, and then sharing does nothing.
     */
    private LatLng carLocation = null;
    String alertType;
    private GoogleMap map;

    public AlertShareFragment() {
        super(R.layout.fragment_alert_share);
    }

    /**
     * Missing keys fall back to empty strings. getString can still return null for a key stored
     * with a null value; parseAlertData checks body and time for null as well as empty.
     */
    @Override
    public void hasArguments(@Nullable Bundle bundle) {
        super.hasArguments(bundle);

        if (bundle != null) {

            alertType = "";
            if (bundle.containsKey(ALERT_TYPE)) {
                alertType = bundle.getString(ALERT_TYPE);
            }

            String timeStr = "";
            if (bundle.containsKey(ALERT_SEND_TIME)) {
                timeStr = bundle.getString(ALERT_SEND_TIME);
            }
            String body= "";
            if (bundle.containsKey(ALERT_BODY)) {
                body = bundle.getString(ALERT_BODY);
            }
            parseAlertData(body,timeStr);
        }
    }

    private void convertAddressToLatLon(String strAddress) {

        if (strAddress == null || strAddress.isEmpty() ) {
            return;
        }
        // Geocoder lookup is synchronous and can block while it resolves. It asks for at most one
        // match and uses the first; an IOException leaves carLocation unchanged.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> address = null;

            try {
                address = geocoder.getFromLocationName(strAddress,1);
                if (address != null && !address.isEmpty()) {
                    double latitude = address.get(0).getLatitude();
                    double longitude = address.get(0).getLongitude();
                    carLocation = new LatLng(latitude,longitude);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

    }

    /**
     * Returns an empty string for a null calendar, a null or empty pattern, or any exception while
     * building or applying the format, so the bound date and time never receive null.
     */
    private String convertCalenderToString(Calendar calendar , String formatStr)
    {
        if(calendar == null || formatStr == null || formatStr.length() == 0)
            return "";
        try {
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.getDefault());
        return format.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    private void parseAlertData(String body ,String time)
    {
        if (body == null || body.isEmpty())
            return;
        // The body needs at least six lines: lines a to f give address f. With fewer lines, the
        // address and location stay unset.
        String[] fields = body.split("\n");
        if (fields.length >= 6) {
            dataBinding.setAddress(fields[5]);
            convertAddressToLatLon(fields[5]);
            // If the map has not arrived yet, the getMapAsync callback performs the animation once
            // it does.
            if (carLocation != null && map != null) {
                animateMapToCarLocation();
            }
        }

        // Send time is given in seconds
        if(time != null && !time.isEmpty())
        {
            try
            {
                // Converts seconds to milliseconds, so "1700000000" becomes 1700000000000 ms. A
                // non-numeric string is ignored and leaves the date and time unset.
                long timeInLon = Long.parseLong(time) * 1000;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeInLon);
                dataBinding.setDate(convertCalenderToString(calendar, "dd.MM.yy"));
                dataBinding.setTime(convertCalenderToString(calendar, "HH:mm"));
            }
            catch (NumberFormatException ignored){}

        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setClick(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // MapView needs onCreate with the saved state before use. onResume is called here too so
        // the map starts rendering, and MapsInitializer prepares the factories later used for the
        // marker icon and camera update.
        dataBinding.mapView.onCreate(savedInstanceState);
        dataBinding.mapView.onResume();
        MapsInitializer.initialize(requireContext());

        dataBinding.mapView.getMapAsync(googleMap -> {

            map = googleMap;
            if (carLocation != null) {
                animateMapToCarLocation();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        dataBinding.mapView.onResume();
    }

    @Override
    public void onPause() {
        dataBinding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        dataBinding.mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * dataBinding is checked because onLowMemory can arrive when no view binding exists.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (dataBinding != null) {
            dataBinding.mapView.onLowMemory();
        }
    }

    private void animateMapToCarLocation() {
        // Zoom level 15. The marker anchor is given as fractions of the icon's width and height.
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(carLocation, 15);
        map.addMarker(new MarkerOptions().position(carLocation).anchor(0.407f,0.85f).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map)));
        map.animateCamera(location);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgShare:
            case R.id.txtShare:
                // Sharing is ignored until geocoding has produced a location. The shared point
                // carries the same latitude and longitude as carLocation.
                if (carLocation != null) {
                    CountlyAnalyticsManager.logAlertSharePressed(alertType);
                    IntentHelper.startShareIntent(getContext(),UiUtil.getStringSafe(R.string.car_location),UiUtil.getStringSafe(R.string.my_car_location), new LatLng(carLocation.latitude,carLocation.longitude));
                    CountlyAnalyticsManager.logActionStarted("", "שתף מיקום הרכב");
                }
                break;

            case R.id.imgClose:
            case R.id.touch_outside:
                mFragmentsManager.popBackStack();
                break;
        }
    }
}
