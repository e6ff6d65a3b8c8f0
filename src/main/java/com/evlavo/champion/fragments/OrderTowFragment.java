package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlavo.champion.R;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.fragments.parents.MapParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

/**
 * Tow request screen: it shows the first car's position and address on a map, refreshes them by
 * polling, and offers a call button and location sharing.
 */
public class OrderTowFragment extends MapParentFragment {

    public static String WINDOW_NAME = "חילוץ";

    // Views
    private GoogleMap mGoogleMap;
    private TextView txtAddress;
    private Marker mMarker;
    private View shareLocation;

    /**
     * These stay -1 until the first successful driver update, so sharing before that sends the
     * point (-1, -1).
     */
    private double carLat = -1, carLng = -1;

    @Override
    public void hasArguments(Bundle args) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // store Google Map object and begin polling on car location
        mGoogleMap = googleMap;
        // a marker from an earlier map does not belong to this one
        mMarker = null;
        // a view made again may already have resumed polling in onStart
        mPollingManager.stopPolling();
        // The observer uses mGoogleMap, so observing and polling start only once the map exists.
        beginPolling();
    }

    @Override
    public int getMapViewId() {
        return R.id.map_view;
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_order_tow;
    }

    @Override
    public void findViews(View v) {

        // set action bar title
        setActionBarTitle(getString(R.string.tow_order));

        txtAddress = v.findViewById(R.id.textViewCarAddressTowFrag);
        ButtonWithProgress btnOrderTow = v.findViewById(R.id.fragmentOrderTowProgressButton);
        btnOrderTow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.callMoked(getContext());
            }
        });

        shareLocation = v.findViewById(R.id.share_image);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        // close menu
        toggleHamburgerMenu(false);

        shareLocation.setOnClickListener(v -> {
            IntentHelper.startShareIntent(getContext(), UiUtil.getStringSafe(R.string.car_location), UiUtil.getStringSafe(R.string.my_car_location),new LatLng(carLat,carLng));
        });
    }

    public void beginPolling() {
        // start polling try to update car location
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, mObserver);
        mPollingManager.startPolling();
    }

    @Override
    public void onStart() {
        super.onStart();
        // resume polling when returning to the screen with an existing map
        if (mGoogleMap != null) {
            mPollingManager.startPolling();
        }
    }

    @Override
    public void onStop() {
        // Polling restarts in onStart once a map exists, or through beginPolling from onMapReady.
        super.onStop();
        // stop polling
        mPollingManager.stopPolling();
    }

    final Observer<Driver> mObserver = new Observer<Driver>() {
        @Override
        public void onChanged(final Driver driver) {
            LogUtil.w("onChanged");
            // try to update UI with live data
            try {
                // This always reads the first car in the list. A null driver, an empty car list or
                // an unparsable coordinate all land in the catch below and show the no-location
                // dialog.
                carLat = Double.parseDouble(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).Lat);
                carLng = Double.parseDouble(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).Lon);
                String address = ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).Address;

                // set car address
                txtAddress.setText(UiUtil.getStringSafe(R.string.car_location) + ": " + address);

                // The first update adds the marker and later ones animate it to the new position.
                // The anchor 0.407/0.85 gives the point of the icon, as fractions of its width and
                // height, that sits on the car position. The camera zooms to level 17.
                LatLng latLng = new LatLng(carLat, carLng);
                // Move the camera to the new position
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));

                // check if marker has been initialized
                if (mMarker == null) {
                    // set custom marker on map
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).anchor(0.407f, 0.85f).draggable(false).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.location_map)));
                } else {
                    // move marker
                    animateMarker(mGoogleMap, mMarker, latLng, false);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                AlertHelper.getInstance().showAlertDialog(getString(R.string.error), getString(R.string.no_car_location), getString(R.string.ok), null, null, null);
            }
        }
    };

}
