/*
 * Shows service centers in a RecyclerView with a search field that filters the adapter, and opens
 * an appointment screen for the selected center. Three LiveData observers share fragment state:
 * the location observer stores coordinates, the list observer uses them to sort the list and fill
 * the adapter, and the appointment-status observer reads the adapter's selected item to choose the
 * next screen. The appointment observer is attached only between onResume and onPause. An empty or
 * null list holds a loading overlay, and a connection-failure dialog that pops the back stack
 * appears if no list has arrived after 5 seconds. Location is observed only after the location
 * permissions are confirmed.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.ServiceCenterAdapter;
import com.evlavo.champion.comparators.LocationComparator;
import com.evlavo.champion.data.AppointmentsStatus;
import com.evlavo.champion.data.GPSCoordinates;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceCentersFragmentTab extends ParentFragment {

    public static String WINDOW_NAME = "מרכזי שירות";
    private ServiceCenterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private EditText mSearchEditText;
    /**
     * Stays null until a location fix arrives; the list observer sorts only when it is set.
     */
    private GPSCoordinates currentCoordinates;
    /**
     * Set by the list observer and read by the delayed failure task, so a non-empty list that
     * arrives within the 5 seconds suppresses the dialog.
     */
    private boolean mHasServiceCenters;


    /**
     * Only stores the coordinates and passes them to an existing adapter; a list already on screen
     * is not re-sorted until the next list emission.
     */
    private Observer<LatLng> mLocationObserver = new Observer<LatLng>() {
        @Override
        public void onChanged(LatLng latlng) {
            if (latlng == null) {
                return;
            }


            currentCoordinates = new GPSCoordinates(latlng.latitude, latlng.longitude);
            if (mAdapter != null) {
                mAdapter.setLocation(latlng);
            }
        }
    };

    private final Observer<AppointmentsStatus> mAppointmentsObserver = new Observer<AppointmentsStatus>() {
        @Override
        public void onChanged(final AppointmentsStatus appointmentsStatus) {
            LogUtil.i("mAppointmentsObserver onchanged");

            // LiveData hands its latest value to an observer each time it is attached, so without
            // this flag every onResume would navigate again on an old status.
            if (appointmentsStatus == null || appointmentsStatus.isHasBeenProcessed()) {
                return;
            }


            final Bundle bundle = new Bundle();
            // The chosen center travels to the next screen; with no selection the status stays
            // unprocessed and is handled on a later emission.
            ServiceCenterItem item = mAdapter.getSelectedServiceCenterItem();


            if (item == null) {
                return;
            }


            bundle.putParcelable("garageItemBundle", item);

            LogUtil.i("mAppointmentsObserver onchanged size " + appointmentsStatus.getmAppointments().size());

            // Releases any loading overlay before the fragment is replaced.
            AlertHelper.getInstance().releaseView();

            // No existing appointments opens the invitation screen; one or more opens the
            // appointment list.
            if (appointmentsStatus.getmAppointments().isEmpty()) {
                LogUtil.i("mAppointmentsObserver onchanged isempty");

                openAppointmentFrag(bundle);
            } else {

                LogUtil.i("mAppointmentsObserver onchanged NOT empty");

                openListFrag(bundle);
            }

            // Posting the status back with the flag set makes later deliveries return early at the
            // check above.
            appointmentsStatus.setHasBeenProcessed(true);
            ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().postValue(appointmentsStatus);

        }
    };

    private Observer<List<ServiceCenterItem>> mServicesObserver = new Observer<List<ServiceCenterItem>>() {
        @Override
        public void onChanged(final List<ServiceCenterItem> serviceCenterItems) {
            // A null or empty list is treated as still loading rather than as no results.
            if (serviceCenterItems == null || serviceCenterItems.isEmpty()) {
                mHasServiceCenters = false;
                AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                // If still loading after the delay, report a connection failure and leave the screen
                new Handler().postDelayed(() -> {
                    // A non-empty list may have arrived or released the overlay in the meantime. In
                    // that case no failure dialog is shown.
                    if (mHasServiceCenters || !AlertHelper.getInstance().isHoldingView()) {
                        return;
                    }
                    try {
                        AlertHelper.getInstance().releaseView();
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.connection_failed), (dialog, which) -> {
                            mFragmentsManager.popBackStack();
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }, 5000);

                return;
            }
            mHasServiceCenters = true;
            if (AlertHelper.getInstance().isHoldingView()) {
                // The overlay is released 3 seconds after data arrives, not immediately.
                new Handler().postDelayed(() -> AlertHelper.getInstance().releaseView(), 3000);
            }
            // The adapter is created on the first non-empty list; the filter and appointment
            // observers depend on it existing.
            if (mAdapter == null) {
                mAdapter = new ServiceCenterAdapter(mFragmentsManager, getContext(), new ArrayList<>());
            }

            if (currentCoordinates != null) {
                // Sorts the observed list in place with a comparator built from the stored
                // coordinates.
                Collections.sort(serviceCenterItems, new LocationComparator(currentCoordinates));
                mAdapter.setLocation(new LatLng(currentCoordinates.lat, currentCoordinates.lng));
            }
            // Runs after sorting so the selected center stays at the top whatever the sort order.
            makeSelectedFirst(serviceCenterItems);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setItems(serviceCenterItems);

        }
    };

    /**
     * True only while the search field has text; the touch listener clears the field only then.
     */
    private boolean canClearSearch;
    /**
     * Adds the replacement to the back stack, with the selected item under the key
     * "garageItemBundle".
     */
    private void openAppointmentFrag(Bundle bundle) {
        mFragmentsManager.applyReplacement(new Replacement(AppointmentInvitationFragment.class).withAnimation().addToBackStack().withArguments(bundle),
                WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);
    }

    private void openListFrag(Bundle bundle) {
        mFragmentsManager.applyReplacement(new Replacement(AppointmentListFragment.class).withAnimation().addToBackStack().withArguments(bundle),
                WINDOW_NAME, com.evlavo.champion.fragments.AppointmentInvitationFragment.WINDOW_NAME);
    }

    @Override
    public int loadLayout() {
        // Same layout and view ids as the showroom tab.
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
        mSearchEditText.setHint(UiUtil.getStringSafe(R.string.search_for_services_centers));
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAdapter == null) {
                    return;
                }
                if (s == null) {
                    return;
                }
                // Filters with trimmed text, e.g. "  abc " filters on "abc", and swaps the end
                // icon between the delete and search drawables.
                final ServiceCenterAdapter.ItemFilter filter = mAdapter.getFilter();
                if (filter != null) {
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
                // Compares the screen x of the touch with the end padding plus 15 px, so with a 60
                // px end padding a release at rawX 75 or less clears the field; this matches an
                // icon at the left edge, as in a right-to-left layout.
                if (event.getRawX() <= mSearchEditText.getTotalPaddingEnd() + 15) {
                    if (canClearSearch) {
                        mSearchEditText.setText("");
                    }
                }
            }
            // Returning false leaves normal EditText touch handling (focus, cursor) in place.
            return false;
        });

        // Registered with the fragment as owner and removed explicitly in onDestroyView.
        ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().observe(this, mServicesObserver);

        try {
            mPermissionsHelper.confirmPermissions((allGood, permissionsFailed) -> {
                if (allGood && getContext() != null) {
                    // Observed with the view lifecycle owner, so updates stop when the view is
                    // destroyed.
                    getLocationHelper().getLastKnownLocation().observe(getViewLifecycleOwner(), mLocationObserver);

                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().removeObserver(mServicesObserver);
    }

    /**
     * Moves the last item marked selected to index 0, e.g. [A, B*, C] becomes [B, A, C]; the list
     * is changed in place, so it must be mutable, and with no selection it is left as is.
     */
    private void makeSelectedFirst(List<ServiceCenterItem> listToTransform) {
        ServiceCenterItem toMove = null;

        for (ServiceCenterItem item : listToTransform) {
            if (item.isSelected) {
                toMove = item;
            }
        }

        if (toMove != null) {
            listToTransform.remove(toMove);
            listToTransform.add(0, toMove);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached only while resumed, so only the visible fragment reacts to a status change.
        ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().observe(this, mAppointmentsObserver);

    }

    @Override
    public void onPause() {
        super.onPause();

        ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().removeObserver(mAppointmentsObserver);
    }
}
