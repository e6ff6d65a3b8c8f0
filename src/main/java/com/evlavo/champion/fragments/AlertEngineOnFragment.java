/*
 * Edits the time filters of the engine-on alert, stored under key "30_1", in the same way as the
 * back-seat reminder screen. It loads the matching TimeFilterAlert from AlertHolder into an
 * AlertTimeAdapter, showing either every filter plus a blank row or one chosen reminder. On save
 * it serializes the rows into a JSON array string for updateTimeFilters while a hold dialog is
 * shown. Unlike that screen, it drops an out-of-range chosen index and falls back to serializing
 * the adapter rows when no alert was found.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.AlertTimeAdapter;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.BaseAlert;
import com.evlavo.champion.data.alerts.TimeFilterAlert;
import com.evlavo.champion.data.alerts.TimeFilterData;
import com.evlavo.champion.databinding.FragmentAlertEngineOnBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AlertEngineOnFragment extends AlertsParentFragment<FragmentAlertEngineOnBinding> implements View.OnClickListener {

    String reminderNameToShow = null;
    String alertID = null;
    private AlertTimeAdapter alertTimeAdapter;
    ArrayList<TimeFilterData> timeFilterList = new ArrayList<>();
    /**
     * -1 means every filter is shown; any other value is a position in timeFilterList.
     */
    int reminderWantedIndex = -1;
    TimeFilterAlert timeFilterAlert;

    public AlertEngineOnFragment() {
        super(R.layout.fragment_alert_engine_on);
    }

    @Override
    public void hasArguments(Bundle args) {
        if (args != null) {
            alertID = args.getString(ALERT_ID);
            reminderNameToShow = args.getString(ALERT_REMINDER_NAME);
        }
    }

    private void updateViewBasedOnAlert() {
        ArrayList<BaseAlert> baseAlertList = AlertHolder.getInstance().getAlertList("30_1");
        if (baseAlertList != null) {
            for (BaseAlert alert : baseAlertList) {
                // The cast throws ClassCastException if the list holds any other alert type.
                TimeFilterAlert candidate = (TimeFilterAlert) alert;
                // With no alertID, the first alert is adopted and its ID is copied into alertID
                // below, so later alerts must share that ID to be read.
                if (candidate != null && (alertID == null || alert.getAlertID().equals(alertID))) {
                    timeFilterAlert = candidate;
                    HashMap<String, TimeFilterData> filterDataMap = timeFilterAlert.getFilterData();

                    Set<String> reminderKeys = filterDataMap.keySet();
                    int index = 0;

                    // When an alertID and a reminder name are given, the first filter is
                    // preselected if the map has any.
                    if (alertID != null && reminderNameToShow != null && !filterDataMap.isEmpty())
                        reminderWantedIndex = index;
                    else
                        alertID = alert.getAlertID();

                    // A key equal to reminderNameToShow overrides the default index 0. The index
                    // advances only past non-null values, matching positions in timeFilterList.
                    for (String rem : reminderKeys) {
                        if (reminderNameToShow != null && reminderNameToShow.equals(rem))
                            reminderWantedIndex = index;

                        TimeFilterData value = filterDataMap.get(rem);
                        if (value == null)
                            continue;

                        timeFilterList.add(value);

                        index++;
                    }
                }

            }

            // A chosen index beyond the list falls back to the full-list view. For example, index
            // 0 with an empty map becomes -1 instead of failing in get.
            if (reminderWantedIndex >= timeFilterList.size())
                reminderWantedIndex = -1;
            // The added blank TimeFilterData row is the empty entry a user can fill in for a new
            // filter.
            if (reminderWantedIndex == -1) {
                timeFilterList.add(new TimeFilterData());
                alertTimeAdapter = new AlertTimeAdapter(timeFilterList);
            } else {
                alertTimeAdapter = new AlertTimeAdapter(new ArrayList<>());
                alertTimeAdapter.getTimeFilterList().add(timeFilterList.get(reminderWantedIndex));
            }

            dataBinding.lstMoreTimeFilters.setAdapter(alertTimeAdapter);
        }

        getJsonToSend();
    }

    private String getJsonToSend() {

        StringBuilder jsonBuilder = new StringBuilder();

        // Without a reminder name or a found alert, only adapter rows with a non-empty name are
        // written. With no such rows the result stays the empty string.
        if (reminderNameToShow == null || timeFilterAlert == null) {
            if (alertTimeAdapter != null) {
                for (TimeFilterData data : alertTimeAdapter.getTimeFilterList()) {
                    if (data.getName() == null || data.getName().length() == 0)
                        continue;

                    if (jsonBuilder.length() > 0)
                        jsonBuilder.append(",");

                    jsonBuilder.append(data.toJsonData());
                }
            }
        } else {
            int index = 0;
            HashMap<String, TimeFilterData> filterDataMap = timeFilterAlert.getFilterData();

            Set<String> reminderKeys = filterDataMap.keySet();

            // The stored filters are walked in the same HashMap key order used when building the
            // list, which holds while the map is unmodified. At reminderWantedIndex the adapter's
            // edited rows are written instead; keys x, y, z with index 1 give x, the edited rows,
            // then z.
            for (String rem : reminderKeys) {
                if (index == reminderWantedIndex) {
                    if (timeFilterList != null) {
                        for (TimeFilterData data : alertTimeAdapter.getTimeFilterList()) {
                            if (data.getName() == null || data.getName().length() == 0)
                                continue;

                            if (jsonBuilder.length() > 0)
                                jsonBuilder.append(",");

                            jsonBuilder.append(data.toJsonData());
                        }
                    }
                } else {
                    TimeFilterData value = filterDataMap.get(rem);
                    if (value == null)
                        continue;

                    if (jsonBuilder.length() > 0)
                        jsonBuilder.append(",");

                    jsonBuilder.append(value.toJsonData());
                }
                index++;
            }
        }

        // Brackets are added only when something was appended, so no data yields "" rather than
        // "[]".
        if (jsonBuilder.length() > 0) {
            jsonBuilder.insert(0, "[");
            jsonBuilder.append("]");
        }

        Log.d("aaaa", "jsonToSend = " + jsonBuilder.toString());

        return jsonBuilder.toString();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateViewBasedOnAlert();

        String licenseName = SharedPrefsUtil.getSavedString("licensePlate");
        dataBinding.setShowPage(SharedPrefsUtil.getSavedBoolean("UserHasPickedAlertSettings__" + licenseName));
    }

    /**
     * Returns true for an empty adapter, otherwise whether the last row reports its data as
     * filled.
     */
    private boolean shouldAddMoreItems() {
        if (alertTimeAdapter.getItemCount() == 0)
            return true;
        return alertTimeAdapter.getTimeFilterList().get(alertTimeAdapter.getItemCount() - 1).isDataFilled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtnClickZone: {
                requireActivity().onBackPressed();
                break;
            }

            case R.id.skipCardView: {
                goToNextAlertSettingsScreen(2);
                break;
            }

            case R.id.saveCardView: {
                // The hold dialog is released in the observer whether the save succeeded or
                // failed.
                AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                CountlyAnalyticsManager.logAlertSavedPressed("30_1");
                // The trailing 2 matches the screen index that skip passes to
                // goToNextAlertSettingsScreen.
                updateTimeFilters(alertID, "30_1", getJsonToSend(), 2).observe(getViewLifecycleOwner(), saveSucceed -> {
                    AlertHelper.getInstance().releaseView();
                    if (!saveSucceed) {
                        showGeneralError("30_1");
                    }
                });
                break;
            }

            case R.id.addMoreDaysCardView: {
                alertTimeAdapter.addMoreItem();
                break;
            }
        }
    }
}
