/*
 * Shows where the driver's first car is on a map and lets the user navigate to it or share it.
 * Once the map is ready, beginPolling observes the driver LiveData with this fragment as owner and
 * starts mPollingManager. Each update parses the first car's coordinates and fills the address
 * text, reverse-geocoding it when blank. It then enables the btnWaze view, moves the camera and
 * adds or moves the single marker. onClick reads carLat and carLng only while btnWaze is enabled,
 * so that enabled state is the shared flag for valid coordinates. Polling stops in onStop and
 * restarts in onStart only once a map is held.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.fragments.parents.BaseTemplateFragment;
import com.evlavo.champion.geocoder.GeoRequest;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.Locale;

public class CarLocationFragment extends BaseTemplateFragment implements View.OnClickListener {
    /**
     * Window name passed to the analytics calls for both tap actions and for the window close in
     * onStop.
     */
    public static String WINDOW_NAME = "מיקום רכב";

    /**
     * Both stay -1 until the observer parses the first car's coordinates; the share and navigate
     * taps build a LatLng from these only while the waze button is enabled.
     */
    private double carLat = -1;
    private double carLng = -1;
    private View shareLocationText;
    private View shareLocationImage;
    private TextView txtAddress;
    /**
     * Single marker for the car; null makes the next update add a new one instead of moving this
     * one.
     */
    private Marker mMarker;
    /**
     * Set in onMapReady before the observer is registered, because the observer calls it without a
     * null check.
     */
    private GoogleMap mGoogleMap;
    private View btnWaze;

    @Override
    public int getImageSource() {
        return R.drawable.icon_car_location;
    }

    @Override
    public void hasArguments(Bundle arguments) {

    }

    @Override
    public void findViews(View rootView, Bundle savedInstanceState) {
        super.findViews(rootView, savedInstanceState);
        // Unlike the navigate image below, this view gets its click listener only from the
        // observer after a successful parse.
        btnWaze = rootView.findViewById(R.id.textView20);
        txtAddress = rootView.findViewById(R.id.textViewCarLocationAddress);
        shareLocationText = rootView.findViewById(R.id.share_location_text);
        shareLocationImage = rootView.findViewById(R.id.share_image);
        rootView.findViewById(R.id.navigate_to_car_image).setOnClickListener(this);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        super.afterViewsFound(savedInstanceState);
        MainActivity.navBarHelper.setSelection(3);
        toggleHamburgerMenu(false);
        setActionBarTitle(UiUtil.getStringSafe(R.string.car_location));
        // Starts disabled, so any tap before the first parse returns at the guard in onClick.
        btnWaze.setEnabled(false);
    }

    @Override
    public int getMainContent() {
        return R.layout.fragment_car_location;
    }

    @Override
    public int getMapViewId() {
        return R.id.map_view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        mGoogleMap = googleMap;
        // a marker from an earlier map does not belong to this one
        mMarker = null;
        // a view made again may already have resumed polling in onStart
        mPollingManager.stopPolling();
        // LiveData accepts a second observe call with the same owner and observer, so a repeated
        // onMapReady registers again without error.
        beginPolling();
        // Share listeners are attached only once a map exists; before that, share taps do nothing.
        shareLocationText.setOnClickListener(this);
        shareLocationImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The waze button is enabled only after a successful parse, so without it no valid location is held.
        if (!btnWaze.isEnabled()) return;
        switch (v.getId()) {
            case R.id.navigate_to_car_image:
            case R.id.textView20: // waze
                // Both the navigate image and btnWaze start walking navigation to the stored
                // coordinates.
                IntentHelper.navigateWalkingWithGoogleMaps(getContext(), new LatLng(carLat, carLng));
                CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_GOTO_CAR);
                break;
            case R.id.share_location_text:
            case R.id.share_image:
                IntentHelper.startShareIntent(getContext(), UiUtil.getStringSafe(R.string.car_location), UiUtil.getStringSafe(R.string.my_car_location), new LatLng(carLat, carLng));
                CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_SHARE_CAR_LOCATION);
                break;
        }
    }

    public void beginPolling() {
        // With the fragment as lifecycle owner, updates arrive only while it is started, and any
        // current value is delivered as soon as it becomes active.
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, mObserver);
        mPollingManager.startPolling();
    }

    final Observer<Driver> mObserver = new Observer<Driver>() {
        @Override
        public void onChanged(Driver newDriver) {
            // Update the UI
            LogUtil.w("onChanged");
            try {
                // Reads the LiveData's current value rather than the newDriver argument; a null
                // value leaves the screen unchanged.
                Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                if (driver == null) return;
                // An empty car list makes get(0) throw, and a null or non-numeric Lat or Lon makes
                // parseDouble throw; both land in the catch below. If Lon fails after Lat parsed,
                // carLat has already been overwritten.
                carLat = Double.parseDouble(driver.getUserCars().get(0).Lat);
                carLng = Double.parseDouble(driver.getUserCars().get(0).Lon);
                LatLng currLatLng = new LatLng(carLat, carLng);
                String address = driver.getUserCars().get(0).Address;
                if (!TextUtils.isEmpty(address)) {
                    txtAddress.setText(address);
                } else {
                    // Runs only when the stored address is null or empty; the text is set later
                    // from the geocoder callback.
                    new GeoRequest(getContext(), Locale.getDefault()).getFromLatLng(currLatLng, (streetAddress, city) -> {
                        txtAddress.setText(LocationHelper.getLocationString(streetAddress, city));
                    });
                }
                btnWaze.setEnabled(true);
                // Set again on each update; assigning the same listener again changes nothing.
                btnWaze.setOnClickListener(CarLocationFragment.this);

                // The camera re-centres at zoom 17 on every update, even when the position has not
                // changed.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, 17));
                //Marker load on map for first time.
                if (mMarker == null) {
                    // The anchor is a fraction of the icon's width and height, so the point 40.7%
                    // across and 85% down sits on the car's coordinate.
                    mMarker = mGoogleMap.addMarker(new MarkerOptions().position(currLatLng).anchor(0.407f, 0.850f).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map)));
                } else {
                    //Marker Update coordinate
                    animateMarker(mGoogleMap, mMarker, currLatLng, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AlertHelper.getInstance().showAlertDialog("Error", "Could not get vehicle location", "OK", null, null, null);
                // Blocks every tap through onClick's guard until a later update parses cleanly and
                // enables it again.
                btnWaze.setEnabled(false);
            }
        }
    };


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
        super.onStop();
        // Logged on every stop, including when the app only goes to the background.
        CountlyAnalyticsManager.logWindowClose(WINDOW_NAME);
        // Polling restarts in onStart once a map exists, or through beginPolling from onMapReady.
        mPollingManager.stopPolling();
    }
}
