/*
 * Shows installer stations loaded from the view model in a list, with a search box that filters it
 * and, once location permission is granted, ordering by distance. The station observer creates the
 * adapter on the first non-empty list, so typing before then does nothing. The location observer
 * stores the coordinates it shares with the station observer and passes them to the adapter. A
 * null or empty list instead holds a wait view; after five seconds it shows a connection-failure
 * alert that pops the back stack.
 */
package com.evlavo.champion.fragments;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.AccessoryInstallersAdapter;
import com.evlavo.champion.comparators.LocationComparator;
import com.evlavo.champion.data.GPSCoordinates;
import com.evlavo.champion.data.InstallerStation;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.viewmodels.AccessoryInstallersViewModel;

import java.util.ArrayList;
import java.util.Collections;

public class AccessoryInstallersFragment extends ParentFragment {
    /**
     * Resolved once from the application instance when the class loads.
     */
    public static String WINDOW_NAME = App.instance.getString(R.string.accessory_installers);

    private EditText mSearchEditText;

    private RecyclerView mRecyclerView;
    private AccessoryInstallersAdapter mAdapter;
    /**
     * True only while the search box is non-empty and shows the delete icon, which lets the
     * tap-to-clear handler act.
     */
    private boolean canClearSearch;
    private AccessoryInstallersViewModel viewModel;
    /**
     * Null until the first location arrives, so a station list that arrives earlier stays
     * unsorted.
     */
    private GPSCoordinates currentCoordinates;
    private final Observer<LatLng> mLocationObserver = location -> {
        if (location == null) return;
        currentCoordinates = new GPSCoordinates(location.latitude, location.longitude);
        // A location that arrives after the list updates the adapter's location but does not
        // re-sort the stations already shown.
        if (mAdapter != null) {
            mAdapter.setLocation(location);
        }
    };
    private final Observer<ArrayList<InstallerStation>> mServicesObserver = installerStations -> {
        if (installerStations == null || installerStations.isEmpty()) {
            AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
            // After 5000 ms, the failure alert appears only if the hold is still in place; its
            // button pops this fragment off the back stack.
            new Handler().postDelayed(() -> {
                if (!AlertHelper.getInstance().isHoldingView()) return;
                AlertHelper.getInstance().releaseView();
                // Failures while building the alert, such as getString on a detached fragment, are
                // only logged.
                try {
                    AlertHelper.getInstance().showAlertMessageDialog(getString(R.string.connection_failed)
                            , (dialog, which) -> mFragmentsManager.popBackStack());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 5000);
            return;
        }

        // A hold left from an earlier empty result is released 3000 ms after data arrives.
        if (AlertHelper.getInstance().isHoldingView())
            new Handler().postDelayed(() -> AlertHelper.getInstance().releaseView()
                    , 3000);

        if (mAdapter == null)
            mAdapter = new AccessoryInstallersAdapter(mFragmentsManager, getContext(), new ArrayList<>());

        if (currentCoordinates != null) {
            // Sorting reorders the observed list in place before it reaches the adapter.
            Collections.sort(installerStations, new LocationComparator(currentCoordinates));
            mAdapter.setLocation(new LatLng(currentCoordinates.lat, currentCoordinates.lng));
        }

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItems(installerStations);


    };

    @Override
    public int loadLayout() {
        return R.layout.fragment_tab_showrooms;
    }

    @Override
    public void findViews(View rootView) {
        setActionBarTitle("מרכזי שירות אביזרים");
        toggleHamburgerMenu(false);
        mRecyclerView = rootView.findViewById(R.id.fragTabShowroomRecyclerView);
        mSearchEditText = rootView.findViewById(R.id.fragTabShowroomSortEditText);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(AccessoryInstallersViewModel.class);

        // Set the layout manager to your recyclerview
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mSearchEditText.setHint(getString(R.string.search_for_services_centers));

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignored until the first station list creates the adapter.
                if (mAdapter == null || s == null) return;
                AccessoryInstallersAdapter.ItemFilter itemFilter = mAdapter.getFilter();
                if (itemFilter != null) {
                    // The trimmed text filters the list, but the icon and clear flag follow the
                    // untrimmed length, so spaces alone still show the delete icon.
                    itemFilter.filter(s.toString().trim());
                    if (s.length() > 0) {
                        mSearchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, 0, R.drawable.delete_text, 0);
                        canClearSearch = true;
                    } else {
                        mSearchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds
                                (0, 0, R.drawable.search_gray, 0);
                        canClearSearch = false;
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchEditText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release within the end padding plus 15 pixels of the screen's left edge clears
                // the text while the delete icon shows; clearing re-runs onTextChanged, which
                // restores the search icon, and returning false lets the touch continue normally.
                if (event.getRawX() <= mSearchEditText.getTotalPaddingEnd() + 15
                        && canClearSearch) {
                    mSearchEditText.setText("");
                    return false;
                }
            }
            return false;
        });

        // Observes with the fragment as owner, while the location below uses the view lifecycle
        // owner.
        viewModel.loadInstallerStationsData().observe(this, mServicesObserver);


        try {
            // Location is observed only when permission is granted and the fragment still has a
            // context; errors while requesting permissions are only logged.
            mPermissionsHelper.confirmPermissions((acceptedPermissions, permissionsFeedback) -> {
                if (acceptedPermissions && getContext() != null)
                    getLocationHelper().getLastKnownLocation().observe(getViewLifecycleOwner(), mLocationObserver);
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hasArguments(Bundle arguments) {

    }


}
