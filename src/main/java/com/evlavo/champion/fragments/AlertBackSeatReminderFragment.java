/*
 * Edits the time filters of the back-seat reminder alert, stored under key "41_1". On view
 * creation it finds the matching TimeFilterAlert in AlertHolder and fills an AlertTimeAdapter,
 * either with all its filters plus one blank row or with just one chosen reminder. On save,
 * getJsonToSend turns the adapter rows, merged with the alert's other stored filters when one
 * reminder is being edited, into a JSON array string for updateTimeFilters. Skip moves on to
 * settings screen 1.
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
import com.evlavo.champion.databinding.FragmentAlertBackSeatReminderBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AlertBackSeatReminderFragment extends AlertsParentFragment<FragmentAlertBackSeatReminderBinding> implements View.OnClickListener {

    String reminderNameToShow = null;
    String alertID = null;
    private AlertTimeAdapter alertTimeAdapter;
    ArrayList<TimeFilterData> timeFilterList = new ArrayList<>();
    /**
     * -1 means no single reminder was chosen, so every filter is shown for editing.
     */
    int reminderWantedIndex = -1;
    TimeFilterAlert timeFilterAlert;

    public AlertBackSeatReminderFragment() {
        super(R.layout.fragment_alert_back_seat_reminder);
    }

    @Override
    public void hasArguments(Bundle args) {
        if (args != null) {
            alertID = args.getString(ALERT_ID);
            reminderNameToShow = args.getString(ALERT_REMINDER_NAME);
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setListener(this);
    }

    private void updateViewBasedOnAlert() {
        // Returns null when no alerts exist for this key, and then no adapter is set at all.
        ArrayList<BaseAlert> baseAlertList = AlertHolder.getInstance().getAlertList("41_1");
        if (baseAlertList != null) {
            for (BaseAlert alert : baseAlertList) {
                // An element of any other type would make this cast throw ClassCastException.
                TimeFilterAlert candidateAlert = (TimeFilterAlert) alert;
                // With no alertID, the first alert matches and the else branch below copies its ID
                // into alertID. Later alerts then match only if they share that ID. With a given
                // alertID, only alerts with that ID are read.
                if (candidateAlert != null && (alertID == null || alert.getAlertID().equals(alertID))) {
                    timeFilterAlert = candidateAlert;
                    HashMap<String, TimeFilterData> filterDataMap = timeFilterAlert.getFilterData();

                    Set<String> reminderKeys = filterDataMap.keySet();
                    int index = 0;

                    // When an alertID and a reminder name are given, the first filter is
                    // preselected if the map has any.
                    if (alertID != null && reminderNameToShow != null && !filterDataMap.isEmpty())
                        reminderWantedIndex = index;
                    else
                        alertID = alert.getAlertID();

                    // index counts only non-null values, so it is the position in timeFilterList.
                    // A key equal to reminderNameToShow overrides the default index 0 set above.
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

            // The blank TimeFilterData row gives the user an empty entry to fill. When a reminder
            // was chosen, the adapter gets a new list holding only that filter.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateViewBasedOnAlert();

        String licenseName = SharedPrefsUtil.getSavedString("licensePlate");
        // The flag is stored per plate; for plate 12345 the key is
        // UserHasPickedAlertSettings__12345.
        dataBinding.setShowPage(SharedPrefsUtil.getSavedBoolean("UserHasPickedAlertSettings__" + licenseName));
    }

    private String getJsonToSend() {

        StringBuilder jsonBuilder = new StringBuilder();

        // Without a reminder name, only adapter rows with a non-empty name are serialized,
        // comma-separated. For example, rows named A, blank and B give two entries.
        if (reminderNameToShow == null) {
            if (alertTimeAdapter != null) {
                for (TimeFilterData data : alertTimeAdapter.getTimeFilterList()) {
                    if (data.getName() == null || data.getName().length() == 0)
                        continue;

                    if (jsonBuilder.length() > 0)
                        jsonBuilder.append(",");

                    jsonBuilder.append(data.toJsonData());
                }
            }
        } else if (timeFilterAlert != null) {
            // This walk repeats the HashMap key order used when the list was built. That order is
            // stable while the map is unmodified. At reminderWantedIndex the adapter's edited rows
            // replace the stored value; for keys x, y, z with index 1 the result is x, the edited
            // rows, then z.
            int index = 0;
            HashMap<String, TimeFilterData> filterDataMap = timeFilterAlert.getFilterData();

            Set<String> reminderKeys = filterDataMap.keySet();

            for (String rem : reminderKeys) {
                if (index == reminderWantedIndex) {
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

        // When nothing was appended, the result stays the empty string rather than "[]".
        if (jsonBuilder.length() > 0) {
            jsonBuilder.insert(0, "[");
            jsonBuilder.append("]");
        }

        Log.d("aaaa", "jsonToSend = " + jsonBuilder.toString());

        return jsonBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtnClickZone: {
                onBackPressed();
                break;
            }

            case R.id.skipCardView: {
                goToNextAlertSettingsScreen(1);
                break;
            }

            case R.id.saveCardView: {
                CountlyAnalyticsManager.logAlertSavedPressed("41_1");
                // The trailing 1 is the same screen index that skip passes to
                // goToNextAlertSettingsScreen.
                updateTimeFilters(alertID, "41_1", getJsonToSend(), 1).observe(getViewLifecycleOwner(), saveSucceed -> {
                    if (!saveSucceed) {
                        showGeneralError("41_1");
                    }
                });
                break;
            }

            case R.id.addMoreDaysCardView: {
                alertTimeAdapter.addMoreItem();
                break;
            }
        }

        if (v.getId() == R.id.backBtnClickZone) {
            requireActivity().onBackPressed();
        }
    }
}
