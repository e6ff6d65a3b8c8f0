/*
 * Shows the showroom list in a RecyclerView with a search field that filters the adapter. The
 * location observer only stores coordinates; the list observer sorts with them when present,
 * creates the adapter on first use and sets its items. Location is observed once permissions are
 * confirmed, and the list observer is attached after that request and removed in onDestroyView. An
 * empty list is ignored, leaving earlier contents on screen, and no loading overlay or failure
 * dialog is used.
 */
package com.evlavo.champion.fragments;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.ShowroomsAdapter;
import com.evlavo.champion.comparators.LocationComparator;
import com.evlavo.champion.data.GPSCoordinates;
import com.evlavo.champion.data.ShowRoomItem;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;

import java.util.Collections;
import java.util.List;

public class ShowroomFragmentTab extends ParentFragment {

    public static String WINDOW_NAME = "אולמות תצוגה";
    private ShowroomsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText mSearchEditText;
    private GPSCoordinates currentCoordinates;
    /**
     * Only stores coordinates; a list already displayed is not re-sorted when a fix arrives later.
     */
    private Observer<LatLng> mLocationObserver = location -> {
        if (location == null) {
            return;
        }
        currentCoordinates = new GPSCoordinates(location.latitude, location.longitude);
    };

    private Observer<List<ShowRoomItem>> mObserver = new Observer<List<ShowRoomItem>>() {
        @Override
        public void onChanged(final List<ShowRoomItem> showroomResponse) {
            LogUtil.i("onchanged");
            // An empty emission returns early, so whatever the adapter already holds stays
            // visible.
            if (showroomResponse.isEmpty()) {
                LogUtil.i("isempty");
                return;
            }
            if (currentCoordinates != null) {
                // Sorts the observed list in place before it reaches the adapter.
                Collections.sort(showroomResponse, new LocationComparator(currentCoordinates));
            }
            if (mAdapter == null) {
                mAdapter = new ShowroomsAdapter(getContext());
            }

            if (currentCoordinates != null) {
                mAdapter.setLocation(new LatLng(currentCoordinates.lat, currentCoordinates.lng));
            }
            // Items are set before the adapter is attached, so the first layout already has data.
            mAdapter.setItems(showroomResponse);
            mRecyclerView.setAdapter(mAdapter);

        }
    };
    /**
     * True only while the search field has text; the touch listener clears the field only then.
     */
    private boolean canClearSearch;



    @Override
    public int loadLayout() {
        // Same layout and view ids as the service center tab.
        return R.layout.fragment_tab_showrooms;
    }

    @Override
    public void findViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.fragTabShowroomRecyclerView);
        mSearchEditText = rootView.findViewById(R.id.fragTabShowroomSortEditText);
    }

    @Override
    public void hasArguments(Bundle args) {

    }

    @Override
    public void afterViewsFound(@Nullable Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAdapter == null) {
                    return;
                }
                if (mAdapter.getFilter() == null) {
                    return;
                }
                final ShowroomsAdapter.ItemFilter filter = mAdapter.getFilter();
                if (filter != null) {
                    // Filters with trimmed text and shows the delete icon while text is present,
                    // otherwise the search icon.
                    filter.filter(s.toString().trim());
                    if (s.length() > 0) {
                        mSearchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.delete_text,0);
                        canClearSearch = true;
                    }
                    else{
                        mSearchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.search_gray,0);
                        canClearSearch = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A tap on the clear icon empties the search field
        mSearchEditText.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                boolean rtl = mSearchEditText.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                // Uses view-local x and the layout direction to find the end icon: with width 600
                // and end padding 60, a left-to-right field clears on x ≥ 525, a right-to-left one
                // on x ≤ 75.
                if (rtl ? event.getX() <= mSearchEditText.getTotalPaddingEnd() + 15
                        : event.getX() >= mSearchEditText.getWidth() - mSearchEditText.getTotalPaddingEnd() - 15) {
                    if (canClearSearch) {
                        mSearchEditText.setText("");
                    }
                }
            }
            // Returning false keeps the EditText's own touch handling.
            return false;
        });

        try{
            mPermissionsHelper.confirmPermissions((allGood, permissionsFailed) -> {
                if (allGood && getContext() != null) {
                    // Observed with the view lifecycle owner, so updates stop when the view is
                    // destroyed.
                    getLocationHelper().getLastKnownLocation().observe(getViewLifecycleOwner(), mLocationObserver);

                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // Registered with the fragment as owner, hence the explicit removal in onDestroyView.
        ViewModelManager.instance.getSalesCentersViewModel().getSalesCentersListLiveData().observe(this, mObserver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ViewModelManager.instance.getSalesCentersViewModel().getSalesCentersListLiveData().removeObserver(mObserver);
    }
}
