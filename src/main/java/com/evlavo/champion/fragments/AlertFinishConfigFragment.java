/*
 * Summary screen at the end of alert setup. When the view is created, it reads alert lists from
 * the shared AlertHolder singleton and sets a checked flag and a count label on the binding for
 * each of four groups. Plain lists count the alerts whose isAlertSet is true. Time-filter lists
 * count only the non-null filter entries of their first TimeFilterAlert. A click either opens
 * AlertMainFragment or marks alert setup as finished through the parent class.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;

import com.evlavo.champion.R;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.BaseAlert;
import com.evlavo.champion.data.alerts.TimeFilterAlert;
import com.evlavo.champion.data.alerts.TimeFilterData;
import com.evlavo.champion.databinding.FragmentAlertFinishConfigBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AlertFinishConfigFragment extends AlertsParentFragment<FragmentAlertFinishConfigBinding> implements View.OnClickListener {

    public AlertFinishConfigFragment() {
        super(R.layout.fragment_alert_finish_config);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setListener(this);
        updateAlertsStatus();
    }

    private void updateAlertsStatus()
    {
        // The location group adds the counts of two lists, keyed "0_6" and "0_12". For example,
        // one set alert in each gives 2, which shows "(2)".
        int locationsAlertsCount = getSetAlertsCount(AlertHolder.getInstance().getAlertList("0_6")) + getSetAlertsCount(AlertHolder.getInstance().getAlertList("0_12"));
        if(locationsAlertsCount > 0)
        {
            dataBinding.setIsVehicleLocationChecked(true);
            // The label shows a number only when the count is above one. A single set alert checks
            // the row and leaves the label empty.
            dataBinding.setVehicleLocationCountTxt(locationsAlertsCount > 1 ? String.format(Locale.getDefault(),"(%d)", locationsAlertsCount) : "");
        }
        else
        {
            dataBinding.setVehicleLocationCountTxt("");
            dataBinding.setIsVehicleLocationChecked(false);
        }
        int speedAlertCount = getSetAlertsCount(AlertHolder.getInstance().getAlertList("39_1"));
        if(speedAlertCount > 0)
        {
            dataBinding.setIsSpeedLimitChecked(true);
            dataBinding.setSpeedLimitCountTxt(speedAlertCount > 1 ? String.format(Locale.getDefault(),"(%d)", speedAlertCount) : "");
        }
        else
        {
            dataBinding.setSpeedLimitCountTxt("");
            dataBinding.setIsSpeedLimitChecked(false);
        }
        // The back-seat and engine-on lists use the time-filter count, so their number is the
        // filter entries of the first alert, not the number of alerts in the list.
        int backSeatAlertCount = getSetAlertsCount(AlertHolder.getInstance().getAlertList("41_1"), true);
        if(backSeatAlertCount > 0)
        {
            dataBinding.setIsBackSeatChecked(true);
            dataBinding.setBackSeatCountTxt(backSeatAlertCount > 1 ?  String.format(Locale.getDefault(),"(%d)", backSeatAlertCount) : "");
        }
        else
        {
            dataBinding.setIsBackSeatChecked(false);
            dataBinding.setBackSeatCountTxt("");
        }
        int engineOnAlertCount = getSetAlertsCount(AlertHolder.getInstance().getAlertList("30_1"), true);
        if(engineOnAlertCount > 0)
        {
            dataBinding.setIsEngineOnChecked(true);
            dataBinding.setEngineOnCountTxt(engineOnAlertCount > 1 ?   String.format(Locale.getDefault(),"(%d)", engineOnAlertCount) : "");
        }
        else
        {
            dataBinding.setEngineOnCountTxt("");
            dataBinding.setIsEngineOnChecked(false);
        }
        // Applies the pending binding changes now instead of waiting for the next scheduled
        // rebind, so the rows reflect the counts just set.
        dataBinding.executePendingBindings();
    }

    private int getSetAlertsCount(ArrayList<BaseAlert> alertList) {
        return getSetAlertsCount(alertList, false);
    }

    /**
     * A null or empty list returns 0. With isTimerFilterAlert, index 0 is cast to TimeFilterAlert,
     * so that list must hold that type first or the cast throws ClassCastException. Otherwise
     * isAlertSet is called on every element, so no element may be null.
     */
    private int getSetAlertsCount(ArrayList<BaseAlert> alertList , boolean isTimerFilterAlert)
    {
        int count = 0;
        if(alertList != null && !alertList.isEmpty()) {
            if(isTimerFilterAlert){
                TimeFilterAlert alert = (TimeFilterAlert) alertList.get(0);
                if (alert != null) {
                    count = calcNumberOfRemindersSet(alert);
                }
            }
            else {
                for(BaseAlert alert : alertList)
                {
                    if(alert.isAlertSet())
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts the entries in the alert's filter map whose value is non-null. Keys mapped to null
     * are skipped, and a null or empty map yields 0. For example, {a→data, b→null} gives 1.
     */
    public int calcNumberOfRemindersSet(TimeFilterAlert alert) {
        HashMap<String, TimeFilterData> filterData = alert.getFilterData();
        int count = 0;
        if (filterData != null && filterData.size() > 0) {
            for (String s : filterData.keySet()) {

                TimeFilterData data = filterData.get(s);
                if (data == null) {
                    continue;
                }
                ++count;
            }
        }

        return count;
    }

    @Override
    public void onClick(View view)
    {
        // alertDesc2 moves on to AlertMainFragment with an animated replacement. Back and save end
        // setup the same way, so leaving by back also counts as finishing.
        switch (view.getId())
        {
            case R.id.alertDesc2:
            {
                mFragmentsManager.applyReplacement(new Replacement(AlertMainFragment.class).withAnimation());
                break;
            }
            case R.id.backBtnClickZone:
            case R.id.saveCardView:
            {
                markUserHasFinishedSettingAlerts();
                break;
            }
        }
    }
}
