/*
 * Shared base for the alert-setup screens. It inflates a layout given by the subclass, binds it
 * with data binding, and then hands control to the subclass through onCreateView(Bundle). It also
 * pushes speed-limit and time-filter settings for the driver's first car through AlertApiHolder
 * and reports each outcome as LiveData. After a successful save, goToNextAlertSettingsScreen uses
 * a per-licence-plate "already picked" flag in SharedPrefsUtil and the alert lists in AlertHolder
 * to decide what comes next: pop back, or replace the screen with the next setup fragment or the
 * finish fragment.
 */
package com.evlavo.champion.fragments.parents;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.BaseAlert;
import com.evlavo.champion.fragments.AlertBackSeatReminderFragment;
import com.evlavo.champion.fragments.AlertEngineOnFragment;
import com.evlavo.champion.fragments.AlertFinishConfigFragment;
import com.evlavo.champion.fragments.AlertGuidingIntroFragment;
import com.evlavo.champion.fragments.AlertSpeedLimitFragment;
import com.evlavo.champion.fragments.AlertVehicleLocationFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * VDB is the binding type that DataBindingUtil.bind returns for the inflated layout. Subclasses
 * can read it through dataBinding from onCreateView(Bundle) onward.
 */
@SuppressWarnings("unused")
public abstract class AlertsParentFragment<VDB extends ViewDataBinding> extends ParentFragment {
    public static String ALERT_ID = "ALERT_ID";

    public static String ALERT_REMINDER_NAME = "REMINDER_NAME";
    /**
     * These are index thresholds for goToNextAlertSettingsScreen. Each screen is chosen only while
     * the requested index is at or below its key, so as the index rises from 0 to 3 the flow moves
     * down the chain, and any index above 3 reaches the finish screen.
     */
    private static final int KEY_BACK_SEAT_COUNT = 0, KEY_SPEED_COUNT = 1, KEY_LOCATION_COUNT = 2, KEY_DRIVING_AFTER_HOURS_COUNT = 3;
    protected VDB dataBinding;
    private int layoutRes;
    private SparseIntArray alertsCountMap = new SparseIntArray();
    /**
     * Set to true just before this flow pops the back stack, both in
     * markUserHasFinishedSettingAlerts and on the already-configured path of
     * goToNextAlertSettingsScreen.
     */
    protected boolean returnTopBar = false;

    private MainActivity mainActivity;

    /**
     * loadLayout returns this resource, so ParentFragment inflates it and onCreateView then binds
     * the result.
     */
    public AlertsParentFragment(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Sends a new speed threshold for alert type "39_1" and returns LiveData that receives true or
     * false. For positions above 0, a success moves on to the next setup screen instead of
     * posting.
     */
    protected LiveData<Boolean> updateSpeedAlert(String speedAmount, int positionOfUpdatedAlert) {
        MutableLiveData<Boolean> updateEndedStatus = new MutableLiveData<>();
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        // A missing driver, a driver with no cars, or a null or empty amount posts false at once
        // and sends no request.
        if (driver == null ||
                driver.getUserCars().isEmpty() ||
                speedAmount == null ||
                speedAmount.length() == 0) {
            updateEndedStatus.postValue(false);
            return updateEndedStatus;
        }

        // Only the first car is used. The value sent as phoneNumber is taken from that car's
        // LiscencePlate field.
        String platformID = driver.getUserCars().get(0).PlatformId;
        String phoneNumber = driver.getUserCars().get(0).LiscencePlate;
        String userName = SharedPrefsUtil.getSavedString("userphone");
        int alertID = 1;

        // alertID - 1 is 0, so any position above 0 posts true right away and the caller does not
        // wait for the server. Position 0 waits for the reply. For example, position 2 posts true
        // now and later calls goToNextAlertSettingsScreen(2) on success.
        if (positionOfUpdatedAlert > alertID - 1) {
            updateEndedStatus.postValue(true);
        }

        // The observer is tied to the view lifecycle, so a reply that arrives after the view is
        // destroyed is not delivered. A failure posts false even if true was posted earlier, so
        // observers can see true and then false.
        AlertApiHolder.getInstance().updateSpeedAlert(platformID, userName, phoneNumber, "39_1", speedAmount).observe(getViewLifecycleOwner(), updatedSpeedRes -> {
            if (updatedSpeedRes) {
                if (positionOfUpdatedAlert > alertID - 1) {   // replace fragment
                    goToNextAlertSettingsScreen(positionOfUpdatedAlert);
                } else {
                    updateEndedStatus.postValue(updatedSpeedRes);
                }

            } else {

                updateEndedStatus.postValue(updatedSpeedRes);
            }

        });

        return updateEndedStatus;
    }


    protected final void showGeneralError(String alertType) {
        AlertHelper.getInstance().showAlertMessageDialog(getString(R.string.error_accured), null);
    }

    /**
     * Updates a time filter, then updates the alert's on/off status, and reports the combined
     * result as LiveData<Boolean>. An empty string is accepted, but a null jsonTimeFilter posts
     * false.
     */
    protected LiveData<Boolean> updateTimeFilters(String filterID, String alertID, String jsonTimeFilter, int positionOfUpdatedAlert) {
        MutableLiveData<Boolean> updateEndedStatus = new MutableLiveData<>();
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (driver == null ||
                driver.getUserCars().isEmpty() ||
                jsonTimeFilter == null) {
            updateEndedStatus.postValue(false);
            return updateEndedStatus;
        }

        String platformID = driver.getUserCars().get(0).PlatformId;
        String phoneNumber = driver.getUserCars().get(0).LiscencePlate;
        String userName = SharedPrefsUtil.getSavedString("userphone");

        // Same early reply as updateSpeedAlert: for positions above 0, true is posted before
        // either request finishes.
        if (positionOfUpdatedAlert > 0) {
            updateEndedStatus.postValue(true);
        }

        AlertApiHolder.getInstance().updateTimeFilter(
                platformID,
                userName,
                phoneNumber,
                filterID,
                alertID,
                jsonTimeFilter
        ).observe(getViewLifecycleOwner(), updatedFilterRes -> {
            if (updatedFilterRes) {
                // The status call runs only after the filter update succeeds. Its last argument is
                // true only when jsonTimeFilter has content, so sending an empty filter turns the
                // alert off.
                AlertApiHolder.getInstance().updateAlertStatus(
                        platformID,
                        phoneNumber,
                        alertID,
                        userName,
                        filterID,
                        !jsonTimeFilter.isEmpty()
                ).observe(getViewLifecycleOwner(), b -> {
                    // a failed status update posts false
                    if (!Boolean.TRUE.equals(b)) {
                        updateEndedStatus.postValue(false);
                    } else if (positionOfUpdatedAlert > 0) {
                        goToNextAlertSettingsScreen(positionOfUpdatedAlert);
                    } else {
                        updateEndedStatus.postValue(true);
                    }

                });

            } else {
                updateEndedStatus.postValue(false);
            }
        });

        return updateEndedStatus;

    }

    /**
     * The cast activity is cached on first use, which requires the host to be a MainActivity.
     */
    protected MainActivity getMainActivity() {
        if (mainActivity == null) {
            mainActivity = (MainActivity) requireActivity();
        }
        return mainActivity;
    }

    @Override
    public final int loadLayout() {
        return layoutRes;
    }

    /**
     * The flag is saved under the current licence plate, so later saves for that plate make
     * goToNextAlertSettingsScreen pop straight back. The back stack is popped up to
     * AlertGuidingIntroFragment, passing true.
     */
    protected void markUserHasFinishedSettingAlerts() {
        // mark that the user has finished picking alerts for this licence plate
        String licence = SharedPrefsUtil.getSavedString("licensePlate");
        SharedPrefsUtil.saveBoolean("UserHasPickedAlertSettings__" + licence, true);
        returnTopBar = true;
        mFragmentsManager.popBackStackUpTo(AlertGuidingIntroFragment.class, true);
    }

    /**
     * Chooses what follows a successful save. If this plate already finished setup, it pops one
     * screen. Otherwise it replaces the screen with the first setup fragment whose alert list
     * exists and whose threshold is not below nextAlertIndex.
     */
    protected void goToNextAlertSettingsScreen(int nextAlertIndex) {
        String licence = SharedPrefsUtil.getSavedString("licensePlate");
        boolean userHasPickedAlertSettings = SharedPrefsUtil.getSavedBoolean("UserHasPickedAlertSettings__" + licence);
        // If AlertHolder reports that no alert is set, the saved flag is cleared, so the guided
        // chain runs again even for a plate that finished before.
        if (!AlertHolder.getInstance().isAlertSetAlready()) {
            SharedPrefsUtil.saveBoolean("UserHasPickedAlertSettings__" + licence, false);
            userHasPickedAlertSettings = false;
        }
        // When editing an already-configured plate, a save just returns to the previous screen.
        if (userHasPickedAlertSettings) {
            returnTopBar = true;
            mFragmentsManager.popBackStack();
            return;
        }


        // handle UI of replacing fragments
        ArrayList<BaseAlert> speedLimitAlert = AlertHolder.getInstance().getAlertList("39_1");
        ArrayList<BaseAlert> backSeatReminder = AlertHolder.getInstance().getAlertList("41_1");
        ArrayList<BaseAlert> engineIsOnReminder = AlertHolder.getInstance().getAlertList("30_1");
        ArrayList<BaseAlert> vehicleCarriedInsatlledAlert = AlertHolder.getInstance().getAlertList("0_12");
        ArrayList<BaseAlert> engineRunningOutOfHoursAlert = AlertHolder.getInstance().getAlertList("0_6");

        // Example: nextAlertIndex 2 skips the back-seat and engine-on branches, because 2 > 0 and
        // 2 > 1. It opens AlertSpeedLimitFragment if the "39_1" list exists. Otherwise it falls
        // through to the vehicle-location check (2 <= 3), and if neither "0_12" nor "0_6" exists
        // it reaches AlertFinishConfigFragment.
        if (backSeatReminder != null && nextAlertIndex <= KEY_BACK_SEAT_COUNT) {
            mFragmentsManager.applyReplacement(new Replacement(AlertBackSeatReminderFragment.class).addToBackStack().withAnimation());
        } else if (engineIsOnReminder != null && nextAlertIndex <= KEY_SPEED_COUNT) {
            mFragmentsManager.applyReplacement(new Replacement(AlertEngineOnFragment.class).addToBackStack().withAnimation());
        } else if (speedLimitAlert != null && nextAlertIndex <= KEY_LOCATION_COUNT) {
            mFragmentsManager.applyReplacement(new Replacement(AlertSpeedLimitFragment.class).addToBackStack().withAnimation());
        } else if ((vehicleCarriedInsatlledAlert != null || engineRunningOutOfHoursAlert != null)
                && nextAlertIndex <= KEY_DRIVING_AFTER_HOURS_COUNT) {
            mFragmentsManager.applyReplacement(new Replacement(AlertVehicleLocationFragment.class).addToBackStack().withAnimation());
        } else {
            mFragmentsManager.applyReplacement(new Replacement(AlertFinishConfigFragment.class).addToBackStack().withAnimation());
        }


    }

    /**
     * super.onCreateView inflates layoutRes through ParentFragment. A null view returns before any
     * binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        if (mainView == null) {
            return null;
        }

        // Only the guided-intro screen resets the counters, because it starts the flow.
        if (this instanceof AlertGuidingIntroFragment) {
            // reset the alert counters
            clearAlertsCountMap();
        }
        // The view is bound before the subclass hook runs, so dataBinding is never null inside
        // onCreateView(Bundle).
        dataBinding = DataBindingUtil.bind(mainView);
        onCreateView(savedInstanceState);
        return mainView;
    }

    /**
     * reset counts of alerts
     */
    private void clearAlertsCountMap() {
        //key 0 == back seat alert count,key 1 == speed alert count,
        // key 2  == vehicle location alert count,
        // key 3  == driving after hours alert count
        for (int i = 0; i < alertsCountMap.size(); i++) {
            alertsCountMap.put(i, 0);
        }
    }

    /**
     * This is sealed so the two-argument inflate path cannot be replaced, which keeps binding in
     * the three-argument override.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container);
    }

    @Override
    public void hasArguments(Bundle arguments) {

    }

    public abstract void onCreateView(Bundle savedInstanceState);

    /**
     * findViews and afterViewsFound are sealed as no-ops, so alert screens do their view setup in
     * onCreateView(Bundle) through dataBinding.
     */
    @Override
    public final void findViews(View rootView) {

    }

    @Override
    public final void afterViewsFound(Bundle savedInstanceState) {

    }

    /**
     * Alert-setup screens hide both the bottom navigation bar and the action bar while shown.
     */
    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

}
