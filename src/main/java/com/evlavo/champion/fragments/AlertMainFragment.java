/*
 * Shows the vehicle alert screen as two tabs: a feed of received alerts and a settings list of
 * configured alert rules. onCreateView builds both custom tabs and picks the starting tab from the
 * saved "AlertTab" preference, or else from whether any alert is already set. The tab listener
 * then sends each selection to showEngineAlertListUI or showAlertSettingsListUI. Settings rows are
 * built from the shared AlertHolder lists into one flat list of title, child and label items. Row
 * clicks either open an editor fragment, or send a delete or on/off request through AlertApiHolder
 * and redraw the list when the server answers. Two update flags, raised when arguments arrive and
 * lowered after a fetch, decide whether a tab reloads from the server first, and the unread alert
 * counter is folded into a saved per-plate total when the view is created and when it is
 * destroyed.
 */
package com.evlavo.champion.fragments;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.EngineAlertsAdapter;
import com.evlavo.champion.adapters.SettingsAlertsAdapter;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.BaseAlert;
import com.evlavo.champion.data.alerts.DestAlert;
import com.evlavo.champion.data.alerts.SettingsItem;
import com.evlavo.champion.data.alerts.SpeedAlert;
import com.evlavo.champion.data.alerts.TimeFilterAlert;
import com.evlavo.champion.data.alerts.TimeFilterData;
import com.evlavo.champion.databinding.FragmentAlertMainBinding;
import com.evlavo.champion.databinding.FragmentAlertsTabBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlert;
import com.evlavo.weblib.network.responseModel.evlavo_models.EngineAlertDetails;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Uses the parent's dataBinding, mFragmentsManager, the ALERT_ID and ALERT_REMINDER_NAME keys and
 * updateTimeFilters, so the parent must have set up the binding before any of these methods run.
 */
public class AlertMainFragment extends AlertsParentFragment<FragmentAlertMainBinding> {

    /**
     * Values stored under the "AlertTab" preference key; onCreateView compares the saved value
     * against them, ignoring case, to choose the opening tab.
     */
    private static final String alerts_tab = "alerts";
    private static final String settings_tab = "settings";
    /**
     * Screen width minus the list margin, set in onCreateView and handed to EngineAlertsAdapter
     * only when that adapter is first created.
     */
    int cellWidth;
    SettingsAlertsAdapter settingsAlertsAdapter;
    /**
     * Tab indices used both when the tabs are added and as case labels on Tab.getPosition(), so
     * the two must stay in the same order.
     */
    public final int ALERTS_POS = 0;
    public final int SETTINGS_POS = 1;
    /**
     * Raised by hasArguments and lowered once the matching server request answers; while raised,
     * the settings tab fetches from the server and the feed requests fresh engine alerts.
     */
    boolean updateSettingsAlertFromServer = false;
    boolean updateEngineAlertFromServer = false;


    /**
     * Starts empty; this is the list placeEngineAlertsOnUI receives when the feed is shown without
     * the pre-draw path.
     */
    ArrayList<EngineAlert> engineAlerts = new ArrayList<EngineAlert>();
    /**
     * Set by a feed click and cleared 500 ms later on the root view, so any further click inside
     * that window is dropped.
     */
    boolean UIBusy = false;

    public AlertMainFragment() {
        super(R.layout.fragment_alert_main);
    }

    @Override
    public boolean onBackPressed() {
        // Clears the saved tab so that the next opening falls back to choosing the tab from
        // whether any alert is set.
        returnTopBar = true;
        SharedPrefsUtil.saveString("AlertTab", "");
        return super.onBackPressed();
    }



    @Override
    public void hasArguments(Bundle arguments) {
        super.hasArguments(arguments);
        // Incoming arguments mark both lists as stale, so the next time each tab is shown it loads
        // from the server instead of only drawing the cached AlertHolder data.
        updateSettingsAlertFromServer = true;
        updateEngineAlertFromServer = true;
    }

    /**
     * Turns a latitude/longitude pair given as strings into a short address by asking the Geocoder
     * for one result. Street, house number and locality are joined with single spaces, and null
     * parts are skipped, so "Main", "12", "Springfield" gives "Main 12 Springfield". A parse or
     * geocoder exception, or no result, returns the empty string.
     */
    private String locationToAddress(String location_lat, String
            location_long) {
        String address = "";
        try {
            double lat = Double.parseDouble(location_lat);
            double lon = Double.parseDouble(location_long);
            Geocoder geocoder = new Geocoder(App.instance);
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() != 0) {
                Address obj = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                if (obj.getThoroughfare() != null) {
                    sb.append(obj.getThoroughfare());
                }
                if (obj.getSubThoroughfare() != null) {
                    if (sb.length() > 0)
                        sb.append(" ");

                    sb.append(obj.getSubThoroughfare());
                }
                if (obj.getLocality() != null) {
                    if (sb.length() > 0)
                        sb.append(" ");
                    sb.append(obj.getLocality());
                }

                // Can still be empty when all three address parts are null.
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Builds one destination row from a DestAlert, or returns null when the alert has no region
     * info; the caller skips a null result.
     */
    private SettingsItem createSettingsDestItem(DestAlert destAlert) {

        SettingsItem destSetttingsItem = null;
        AppRegionInfo appRegionInfo = destAlert.getRegionInfo();
        if (appRegionInfo != null) {
            destSetttingsItem = new SettingsItem();
            destSetttingsItem.setSettingType(SettingsItem.Type.Dest);
            destSetttingsItem.setValue(destAlert.getRegionInfo().Name);
            destSetttingsItem.setAlertType(destAlert.getAlertType());
            destSetttingsItem.setRuleID(destAlert.getAlertID());
            // The radius arrives as a string; text that does not parse is treated as 0 and shown
            // in meters.
            String radiusVal = appRegionInfo.getRadius();
            int radius = 0;
            try {
                radius = Integer.parseInt(radiusVal);
            } catch (NumberFormatException nu) {
                radius = 0;
            }
            // Type "0_6" picks the enter wording, and any other type picks the exit wording. A
            // radius below 1000 uses the meter format with the raw number; otherwise the kilometer
            // format gets radius / 1000 in integer division. For example 800 shows "800" meters,
            // and 1500 or 1999 both show "1" km.
            destSetttingsItem.setTopLineValue(getString((
                    destAlert.getAlertType().equals("0_6") ?
                            (radius < 1000 ? R.string.alert_enter_alert_format_meter : R.string.alert_enter_alert_format) :
                            (radius < 1000 ? R.string.alert_exit_alert_format_meter : R.string.alert_exit_alert_format)),
                    String.valueOf((radius >= 1000 ? radius / 1000 : radius))));
            destSetttingsItem.setBottomLineValue(destAlert.getAddress());
        }
        return destSetttingsItem;

    }

    /**
     * Makes one row per entry of the alert's filter-data map. Each row's value is the map key,
     * which handleDeleteAlertClick later uses to remove exactly that entry. The top line is the
     * entry's date text and the bottom line lists its time ranges. A null time-filter list or an
     * empty map returns an empty list.
     */
    private ArrayList<SettingsItem> createSettingsTimeItems(TimeFilterAlert timeFilterAlert) {
        ArrayList<SettingsItem> timeSetttingsItems = new ArrayList<>();

        SettingsItem timeSettingItem = null;

        if (timeFilterAlert.getTimeFilters() != null) {

            HashMap<String, TimeFilterData> map_filterData = timeFilterAlert.getFilterData();
            if (map_filterData != null && map_filterData.size() > 0) {
                // HashMap iteration order is not defined, so the row order follows whatever order
                // the map yields.
                for (String key : map_filterData.keySet()) {

                    TimeFilterData filterData = map_filterData.get(key);
                    if (filterData == null)
                        continue;

                    timeSettingItem = new SettingsItem();
                    timeSettingItem.setAlertType(timeFilterAlert.getAlertType());
                    timeSettingItem.setSettingType(SettingsItem.Type.Time);
                    timeSettingItem.setValue(key);
                    timeSettingItem.setRuleID(timeFilterAlert.getAlertID());
                    timeSettingItem.setTopLineValue(filterData.getDateDataForDisplay());


                    ArrayList<String> timeArrStart = filterData.getStartTime();
                    ArrayList<String> timeArrEnd = filterData.getEndTime();

                    StringBuilder bottomValueTime = new StringBuilder();
                    // Pairs are taken by index and only where both arrays have that index: with
                    // three start times and two end times, two ranges are shown, separated by " ,
                    // ".
                    for (int i = 0; i < filterData.getStartTime().size(); i++) {
                        if (i < timeArrEnd.size()) {
                            if (bottomValueTime.length() > 0)
                                bottomValueTime.append(" , ");
                            bottomValueTime.append(timeArrEnd.get(i)).append(" - ").append(timeArrStart.get(i));
                        }
                    }
                    timeSettingItem.setBottomLineValue(bottomValueTime.toString());

                    timeSetttingsItems.add(timeSettingItem);

                }
                // timeSettingItem still refers to the last row created here, which is marked
                // final; when every entry was null, nothing is marked.
                if (timeSettingItem != null)
                    timeSettingItem.setFinalItem(true);
            }
        }

        return timeSetttingsItems;
    }


    /**
     * Builds one group for an alert type: a title row first, then child rows, which are built only
     * when isSet is true and the list is not empty. The title is marked final when it has no
     * children. For the kid, engine and destination types the title gets the child count, so three
     * destination rows give "label (3)"; the speed title never shows a count.
     */
    private ArrayList<SettingsItem> createSettingsItem(ArrayList<BaseAlert> baseAlerts, String type, boolean isSet) {

        ArrayList<SettingsItem> combined = new ArrayList<SettingsItem>();
        SettingsItem titleSettingsItem = new SettingsItem();
        titleSettingsItem.setSettingType(SettingsItem.Type.Title);
        titleSettingsItem.setAlertType(type);
        combined.add(titleSettingsItem);

        titleSettingsItem.setDefined(isSet);
        SettingsItem individualSetttings = null;
        ArrayList<SettingsItem> childItems = new ArrayList<SettingsItem>();
        // includedItems makes the time-filter and speed types take only the first alert in the
        // list, while destination types add a row for every alert.
        if (baseAlerts.size() > 0 && isSet) {
            boolean includedItems = false;
            for (BaseAlert baseAlert : baseAlerts) {

                switch (type) {
                    case "0_12": // exit
                    case "0_6": // enter
                        // For "0_12" the list passed in holds both enter and exit alerts; each row
                        // keeps its own alert's type, so enter and exit rows share one title but
                        // show their own wording.
                        individualSetttings = createSettingsDestItem((DestAlert) baseAlert);
                        if (individualSetttings != null) {
                            childItems.add(individualSetttings);
                        }
                        break;

                    case "41_1":
                    case "30_1":
                        if (includedItems)
                            break;

                        includedItems = true;
                        // The title carries the rule ID of the first time-filter alert, so actions
                        // taken on the title row act on that rule.
                        titleSettingsItem.setRuleID(baseAlert.getAlertID());
                        childItems.addAll(createSettingsTimeItems((TimeFilterAlert) baseAlert));

                        break;

                    case "39_1":
                        if (includedItems)
                            break;
                        includedItems = true;
                        // A speed row appears only for a SpeedAlert with a non-empty speed value.
                        if (baseAlert instanceof SpeedAlert) {
                            String speed = ((SpeedAlert) baseAlert).getSpeed();
                            if (speed != null && !speed.isEmpty()) {
                                individualSetttings = new SettingsItem();
                                individualSetttings.setSettingType(SettingsItem.Type.Speed);
                                individualSetttings.setAlertType(type);
                                individualSetttings.setValue(baseAlert.getAlertName());
                                individualSetttings.setRuleID(baseAlert.getAlertID());
                                individualSetttings.setTopLineValue(speed);
                                childItems.add(individualSetttings);
                            }
                        }

                        break;
                    default:
                        break;
                }

            }
            // individualSetttings holds the last value assigned by the destination or speed cases;
            // the time-filter cases never assign it, because their final row was already marked in
            // createSettingsTimeItems.
            if (individualSetttings != null)
                individualSetttings.setFinalItem(true);
        }

        titleSettingsItem.setFinalItem(childItems.size() == 0);

        // set alert title
        StringBuilder sbTitle = new StringBuilder();
        switch (type) {
            case "41_1":
                sbTitle.append(getString(R.string.kids_alert_title_label));
                if (childItems.size() > 0)
                    sbTitle.append(" (").append(childItems.size()).append(")");

                break;
            case "39_1":
                sbTitle.append(getString(R.string.speed_alert_title_label));
                break;
            case "30_1":
                sbTitle.append(getString(R.string.engine_alert_title_label));
                if (childItems.size() > 0)
                    sbTitle.append(" (").append(childItems.size()).append(")");
                break;
            case "0_12":
            case "0_6":
                sbTitle.append(getString(R.string.dest_alert_title_label));
                if (childItems.size() > 0)
                    sbTitle.append(" (").append(childItems.size()).append(")");
                break;


        }

        titleSettingsItem.setValue(sbTitle.toString());

        combined.addAll(childItems);


        return combined;
    }

    /**
     * Reads the platform ID and plate from the driver's first car and the phone from preferences.
     * It shows a loader, draws the cached list at once so the tab is not blank during the request,
     * and then, on any response, redraws the list, releases the loader and clears the stale flag.
     * Nothing happens when no driver is loaded yet.
     */
    private void getSettingsAlertsFromServer() {

        Driver currDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (currDriver != null) {
            String services = currDriver.getUserCars().get(0).PlatformId;
            String licensePlate = currDriver.getUserCars().get(0).LiscencePlate;
            String user_phone = SharedPrefsUtil.getSavedString("userphone");

            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), requireActivity());

            showSettingsAlert(true);

            AlertApiHolder.getInstance().getAlertData(services, user_phone, licensePlate).observe(getViewLifecycleOwner(), success -> {
                showSettingsAlert(false);
                AlertHelper.getInstance().releaseView();
                updateSettingsAlertFromServer = false;

            });
        }

    }

    /**
     * Rebuilds the whole settings list from AlertHolder. Defined groups come first in the order
     * kid, destination, speed, engine, then the "not defined" label, then the undefined groups in
     * the same order. For example, with only speed set and all lists present, the result is speed,
     * label, kid, destination, engine.
     */
    private void showSettingsAlert(boolean animate) {


        ArrayList<BaseAlert> speedAlerts = AlertHolder.getInstance().getAlertList("39_1");
        ArrayList<BaseAlert> kidAlerts = AlertHolder.getInstance().getAlertList("41_1");
        ArrayList<BaseAlert> engineAlerts = AlertHolder.getInstance().getAlertList("30_1");
        // destination alerts enter / exit
        ArrayList<BaseAlert> enterAlerts = AlertHolder.getInstance().getAlertList("0_6");
        ArrayList<BaseAlert> exitAlerts = AlertHolder.getInstance().getAlertList("0_12");

        ArrayList<SettingsItem> defined_settingsList = new ArrayList<SettingsItem>();
        ArrayList<SettingsItem> undefined_settingsList = new ArrayList<SettingsItem>();

        // label shown above the undefined alerts
        SettingsItem labelAsterisk = new SettingsItem();
        labelAsterisk.setSettingType(SettingsItem.Type.Label);
        labelAsterisk.setValue(getString(R.string.alerts_not_defined_title));

        if (kidAlerts != null) {
            if (AlertHolder.getInstance().isAlertSetAlready("41_1"))
                defined_settingsList.addAll(createSettingsItem(kidAlerts, "41_1", true));
            else
                undefined_settingsList.addAll(createSettingsItem(kidAlerts, "41_1", false));
        }

        // Enter and exit alerts are merged into one destination group built under "0_12". The
        // group counts as defined when either type is set, and it is added even when both lists
        // are null.
        ArrayList<BaseAlert> destAlerts = new ArrayList<BaseAlert>();
        if (enterAlerts != null) {
            destAlerts.addAll(enterAlerts);
        }
        if (exitAlerts != null) {
            destAlerts.addAll(exitAlerts);
        }

        if (!AlertHolder.getInstance().isAlertSetAlready("0_6") && !AlertHolder.getInstance().isAlertSetAlready("0_12")) {
            ArrayList<SettingsItem> subDestItems = createSettingsItem(destAlerts, "0_12", false);
            undefined_settingsList.addAll(subDestItems);
        } else {
            ArrayList<SettingsItem> subDestItems = createSettingsItem(destAlerts, "0_12", true);
            defined_settingsList.addAll(subDestItems);
        }

        if (speedAlerts != null) {
            if (AlertHolder.getInstance().isAlertSetAlready("39_1"))
                defined_settingsList.addAll(createSettingsItem(speedAlerts, "39_1", true));
            else
                undefined_settingsList.addAll(createSettingsItem(speedAlerts, "39_1", false));
        }

        if (engineAlerts != null) {
            if (AlertHolder.getInstance().isAlertSetAlready("30_1"))
                defined_settingsList.addAll(createSettingsItem(engineAlerts, "30_1", true));
            else
                undefined_settingsList.addAll(createSettingsItem(engineAlerts, "30_1", false));
        }

        // The label goes in unconditionally, between the defined and undefined groups, even when
        // no group is undefined.
        defined_settingsList.add(labelAsterisk);
        defined_settingsList.addAll(undefined_settingsList);

        // With animate set, the adapter is built in a one-shot pre-draw listener, so
        // settingsAlertList.getWidth() is read after layout. The listener removes itself, and
        // returning false skips that one frame.
        if (animate) {
            dataBinding.settingsAlertList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    dataBinding.settingsAlertList.getViewTreeObserver().removeOnPreDrawListener(this);
                    placeSettingsAdapterOnUI(defined_settingsList);
                    return false;
                }
            });
        } else {
            placeSettingsAdapterOnUI(defined_settingsList);
        }
    }

    /**
     * A new adapter is created on each call and bound through the data binding. The click type is
     * compared against the integer resources to pick toggle, add, edit or delete.
     */
    private void placeSettingsAdapterOnUI(ArrayList<SettingsItem> settings) {
        settingsAlertsAdapter = new SettingsAlertsAdapter(settings, (SettingsItem settingsItem, int position, int type) -> {
            if (type == getResources().getInteger(R.integer.alert_setting_click_type_switch)) {
                handleToggleClick(settingsItem, position);
            }

            if (type == getResources().getInteger(R.integer.alert_setting_click_type_add)) {

                handleAddAlertClick(settingsItem);
            }

            if (type == getResources().getInteger(R.integer.alert_setting_click_type_edit)) {

                handleEditAlertClick(settingsItem);

            }

            if (type == getResources().getInteger(R.integer.alert_setting_click_type_delete)) {

                handleDeleteAlertClick(settingsItem);

            }

        }, dataBinding.settingsAlertList.getWidth());

        dataBinding.setSettingsAlertAdapter(settingsAlertsAdapter);
    }


    /**
     * Passes the rule ID, plus the row value as the reminder name for engine and kid rows, to the
     * editor fragment for the row's type. It also saves the settings tab so that coming back
     * reopens settings.
     */
    private void handleEditAlertClick(SettingsItem settingsItem) {
        Bundle dataToSend = new Bundle();
        dataToSend.putString(ALERT_ID, settingsItem.getRuleID());

        SharedPrefsUtil.saveString("AlertTab", settings_tab);
        switch (settingsItem.getAlertType()) {
            case "0_6":
            case "0_12":
                mFragmentsManager.applyReplacement(new Replacement(AlertVehicleLocationFragment.class)
                        .addToBackStack()
                        .withAnimation()
                        .withArguments(dataToSend));
                break;
            case "30_1":
                dataToSend.putString(ALERT_REMINDER_NAME, settingsItem.getValue());
                mFragmentsManager.applyReplacement(new Replacement(AlertEngineOnFragment.class)
                        .addToBackStack()
                        .withAnimation()
                        .withArguments(dataToSend));
                break;
            case "39_1":
                mFragmentsManager.applyReplacement(new Replacement(AlertSpeedLimitFragment.class)
                        .addToBackStack()
                        .withAnimation()
                        .withArguments(dataToSend));
                break;
            case "41_1":
                dataToSend.putString(ALERT_REMINDER_NAME, settingsItem.getValue());
                mFragmentsManager.applyReplacement(new Replacement(AlertBackSeatReminderFragment.class)
                        .addToBackStack()
                        .withAnimation()
                        .withArguments(dataToSend));
                break;
        }
    }

    /**
     * Finds the alert whose ID matches the row's rule ID in the holder list for that type, then
     * deletes by type: destination through removeLocationAlert, engine and kid by rewriting the
     * remaining time filters, and speed through updateSpeedAlert with the delete constant. After a
     * successful reply the list is rebuilt. When no ID matches, alertToDelete stays null and the
     * destination branch does nothing.
     */
    private void handleDeleteAlertClick(SettingsItem settingsItem) {
        BaseAlert alertToDelete = null;

        ArrayList<BaseAlert> baseAlerts = AlertHolder.getInstance().getAlertList(settingsItem.getAlertType());
        for (BaseAlert baseAlert : baseAlerts) {
            if (baseAlert.getAlertID().equals(settingsItem.getRuleID())) {
                alertToDelete = baseAlert;
                break;
            }
        }

        Driver currDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        Car curCar = null;
        if (currDriver != null)
            curCar = currDriver.getCurrentCar();

        // run delete according to type
        switch (settingsItem.getAlertType()) {
            case "0_6":
            case "0_12":
                if (alertToDelete instanceof DestAlert) {
                    DestAlert place = (DestAlert) alertToDelete;
                    if (curCar != null) {
                        AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                        AlertApiHolder.getInstance().removeLocationAlert(place, curCar.PlatformId, curCar.LiscencePlate, currDriver.getPhone()).observe(getViewLifecycleOwner(), success -> {
                            if (success) {
                                showSettingsAlert(false);
                                settingsAlertsAdapter.notifyItemChanged(0, settingsAlertsAdapter.getItemCount());
                            }
                            AlertHelper.getInstance().releaseView();
                        });
                    }
                }
                break;
            case "30_1": // engine
            case "41_1": // kid
                TimeFilterAlert timeFilterAlert = (TimeFilterAlert) alertToDelete;
                HashMap<String, TimeFilterData> map_filterData = timeFilterAlert.getFilterData();
                if (map_filterData != null) {
                    // Removes the entry whose key is the row's value, which is the key
                    // createSettingsTimeItems stored there.
                    map_filterData.remove(settingsItem.getValue());
                    StringBuilder sb = new StringBuilder();
                    for (String key : map_filterData.keySet()) {
                        if (sb.length() > 0)
                            sb.append(",");
                        TimeFilterData data = map_filterData.get(key);

                        if (data != null) {
                            sb.append(data.toJsonData());
                        }
                    }
                    // The remaining filters are sent as a JSON array, so with filters A and B,
                    // deleting A sends "[jsonB]". Removing the last filter leaves the builder
                    // empty and sends an empty string without brackets.
                    if (sb.length() > 0) {
                        sb.insert(0, "[");
                        sb.append("]");
                    }

                    AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                    // The -1 goes to the parent's updateTimeFilters together with the rule ID,
                    // type and rebuilt filter text; on failure the parent's general error for the
                    // type is shown.
                    updateTimeFilters(settingsItem.getRuleID(), settingsItem.getAlertType(), sb.toString(), -1).observe(getViewLifecycleOwner(), success -> {
                        if (success) {
                            showSettingsAlert(false);
                            settingsAlertsAdapter.notifyItemChanged(0, settingsAlertsAdapter.getItemCount());
                            AlertHelper.getInstance().releaseView();
                        } else {
                            showGeneralError(settingsItem.getAlertType());
                        }
                    });
                }
                break;
            case "39_1": //speed
                if (curCar != null) {
                    AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                    // Speed alerts are removed by type for the current car and driver phone, not
                    // by rule ID.
                    AlertApiHolder.getInstance().updateSpeedAlert(curCar.PlatformId, currDriver.getPhone(), curCar.LiscencePlate, "39_1", AlertApiHolder.DELETE_SPEED_ALERT)
                            .observe(getViewLifecycleOwner(), success -> {
                                if (success) {
                                    showSettingsAlert(false);
                                    settingsAlertsAdapter.notifyItemChanged(0, settingsAlertsAdapter.getItemCount());
                                }
                                AlertHelper.getInstance().releaseView();
                            });
                }
                break;

        }
    }

    /**
     * Opens the editor fragment for the row's alert type with no arguments, so the editor starts
     * without an existing rule. It saves the settings tab so that returning reopens settings.
     */
    private void handleAddAlertClick(SettingsItem settingsItem) {
        Bundle dataToSend = new Bundle();

        SharedPrefsUtil.saveString("AlertTab", settings_tab);
        switch (settingsItem.getAlertType()) {
            case "0_6":
            case "0_12":
                mFragmentsManager.applyReplacement(new Replacement(AlertVehicleLocationFragment.class)
                        .addToBackStack()
                        .withAnimation());
                break;
            case "30_1":
                dataToSend.putString(ALERT_REMINDER_NAME, "");
                mFragmentsManager.applyReplacement(new Replacement(AlertEngineOnFragment.class)
                        .addToBackStack()
                        .withAnimation());
                break;
            case "39_1":
                mFragmentsManager.applyReplacement(new Replacement(AlertSpeedLimitFragment.class)
                        .addToBackStack()
                        .withAnimation());
                break;
            case "41_1":
                dataToSend.putString(ALERT_REMINDER_NAME, "");
                mFragmentsManager.applyReplacement(new Replacement(AlertBackSeatReminderFragment.class)
                        .addToBackStack()
                        .withAnimation());
                break;
        }
    }

    /**
     * Reads whether the rule is active now and asks the server for the opposite state, using the
     * current car and the saved phone. On any response the row's active flag is flipped. If the
     * type was already set, only that row is refreshed; otherwise the full list is rebuilt,
     * because showSettingsAlert places the group in the defined or undefined section by
     * isAlertSetAlready.
     */
    private void handleToggleClick(SettingsItem settingsItem, int indexInList) {
        boolean newtype = AlertHolder.getInstance().isAlertActive(settingsItem.getAlertType(), settingsItem.getRuleID());
        boolean alertSetAlready = AlertHolder.getInstance().isAlertSetAlready(settingsItem.getAlertType());
        Driver currentDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

        if (currentDriver != null && currentDriver.getCurrentCar() != null) {
            String services = currentDriver.getCurrentCar().PlatformId;
            String user_phone = SharedPrefsUtil.getSavedString("userphone");
            String licensePlate = currentDriver.getCurrentCar().LiscencePlate;
            AlertApiHolder.getInstance().updateAlertStatus(services, licensePlate, settingsItem.getAlertType(), user_phone, settingsItem.getRuleID(), !newtype).observe(getViewLifecycleOwner(), success -> {
                settingsItem.setActive(!newtype);

                if (alertSetAlready)
                    // do not refresh -> animate only the item we want to update
                    dataBinding.getSettingsAlertAdapter().notifyItemChanged(indexInList);
                else {
                    showSettingsAlert(false);
                }
            });
        }
    }

    /**
     * Maps alert codes to the type keys used across this screen: the first code "39", "30" or "41"
     * gives "39_1", "30_1" or "41_1", so "30" gives "30_1". Any other first code falls through to
     * the second code, and an unknown pair gives "".
     */
    private String getAlertType(String ecmCode, String alg83Code) {
        switch (ecmCode) {
            case "39":
                return "39_1";
            case "30":
                return "30_1";
            case "41":
                return "41_1";
            default:
                switch (alg83Code) {
                    case "6":  // Geo Fence in
                        return "0_6";
                    case "7":  // Geo Fence out
                        return "0_12";
                    default:
                        return "";
                }
        }
    }

    /**
     * Clears the feed selection, then opens AlertShareFragment on top with the alert's body, send
     * time and a type key. The key comes from the first status that maps to a non-empty type, and
     * the loop stops once one is found.
     */
    private void openLocationDialog(EngineAlert position, int index) {

        // 1 - deselect last selected item
        dataBinding.getEngineAlertAdapter().clearSelectedItem();
        dataBinding.getEngineAlertAdapter().notifyDataSetChanged();

        Bundle args = new Bundle();
        if (position != null) {
            String alertType = "";
            if (position.getAlertStatuses() != null) {
                for (EngineAlertDetails engineAlertDetails : position.getAlertStatuses()) {
                    if (alertType.isEmpty()) {
                        alertType = getAlertType(engineAlertDetails.getEcmCode(), engineAlertDetails.getEcmCode());
                    } else
                        break;
                }
            }
            args.putString("alertType", alertType);
            args.putString("body", position.getBody());
            args.putString("time", position.getSend_time());
        }
        // Open fragment to show dialog
        mFragmentsManager.applyReplacement(new Replacement(AlertShareFragment.class)
                .addToBackStack()
                .onTop()
                .withArguments(args));
    }

    /**
     * Removes the alert from AlertHolder first, so the adapter's list already lacks it when the
     * removal animation runs. The full refresh 250 ms later waits for that animation.
     */
    private void deleteEngineAlert(EngineAlert position, int index) {
        AlertHolder.getInstance().removeEngineAlert(position);

        // 1 - deselect last selected item
        dataBinding.getEngineAlertAdapter().clearSelectedItem();
        dataBinding.getEngineAlertAdapter().notifyItemRemoved(index); // this will move all others up
        dataBinding.engineAlertList.postDelayed(() -> {
            dataBinding.getEngineAlertAdapter().notifyDataSetChanged(); // get all others back to the previous filled state
        }, 250);

    }

    /**
     * Shows the feed and sets the empty-state flag when a list is given. It creates the adapter
     * once, with the click dispatcher, and later calls only swap its data. While the stale flag is
     * raised, it posts a fetch of engine alerts by license; the response lowers the flag and, 250
     * ms later, calls this method again with the fetched list, and that second call does not fetch
     * again.
     */
    private void placeEngineAlertsOnUI(ArrayList<EngineAlert> serverAlerts) {
        dataBinding.setShowEngineAlerts(true);

        if (serverAlerts != null)  // if none found via server show none found
            dataBinding.setIsEngineAlertsEmpty(serverAlerts == null || serverAlerts.isEmpty());

        if (dataBinding.getEngineAlertAdapter() == null) {

            dataBinding.setEngineAlertAdapter(new EngineAlertsAdapter(serverAlerts, (int position, int clickType) -> {
                if (UIBusy)
                    return;
                UIBusy = true;
                dataBinding.getRoot().postDelayed(() -> {
                    UIBusy = false;
                }, 500);

                // The position is checked against the adapter's current list rather than a list
                // captured when the adapter was made, so a position left over after a deletion is
                // rejected.
                final ArrayList<EngineAlert> previous = dataBinding.getEngineAlertAdapter().getEngineAlerts();
                EngineAlert pos = null;
                if (previous != null && position != -1 && position < previous.size())
                    pos = previous.get(position);
                if (pos == null)
                    return;
                if (clickType == getResources().getInteger(R.integer.alert_setting_click_type_share)) {
                    shareAlertLocation(pos, position);
                }

                if (clickType == getResources().getInteger(R.integer.alert_setting_click_type_location)) {
                    openLocationDialog(pos, position);
                }

                // then handle delete
                if (clickType == getResources().getInteger(R.integer.alert_setting_click_type_delete)) {
                    deleteEngineAlert(pos, position);
                }


            }, cellWidth));
        } else {
            dataBinding.getEngineAlertAdapter().updateEngineAlerts(serverAlerts);//  replace old data and notify UI
        }

        if (updateEngineAlertFromServer) {
            dataBinding.getRoot().post(() -> { // in case ui does not show in time and we get a nullpointer
                Driver currDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                if (currDriver != null) {
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), requireActivity());
                    AlertApiHolder.getInstance().getEngineAlerts(currDriver.getLicense()).observe(getViewLifecycleOwner(), pushAlerts -> {
                        updateEngineAlertFromServer = false;
                        AlertHelper.getInstance().releaseView();
                        dataBinding.engineAlertList.postDelayed(() -> {
                            placeEngineAlertsOnUI(pushAlerts);
                        }, 250);
                    });
                }

            });

        }
    }

    /**
     * Takes the sixth line of the alert body as an address and geocodes it to one coordinate. The
     * location is shared, and the share is logged with the alert's type key, only when that lookup
     * succeeds. A body with fewer than six lines, an empty sixth line, no geocoder match or an
     * IOException shares nothing.
     */
    private void shareAlertLocation(EngineAlert position, int index) {
        String shareMessage = position != null ? position.getBody() : "";
        if (shareMessage != null && !shareMessage.isEmpty()) {
            // Suggest using JsonObject and parsing parts via keys.
            String[] messageParts = shareMessage.split("\n");
            String alertAddress = (messageParts.length >= 6) ? messageParts[5] : "";
            if (alertAddress != null && !alertAddress.isEmpty()) {
                Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                LatLng latlngLoc = null;
                try {
                    // use a geocoding service to get the latitude/longitude
                    List<Address> addressList = geocoder.getFromLocationName(alertAddress, 1);

                    if (!addressList.isEmpty()) {
                        latlngLoc = new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String alertType = "";
                if (position.getAlertStatuses() != null) {
                    for (EngineAlertDetails engineAlertDetails : position.getAlertStatuses()) {
                        if (alertType.isEmpty()) {
                            alertType = getAlertType(engineAlertDetails.getEcmCode(), engineAlertDetails.getEcmCode());
                        } else
                            break;
                    }
                }
                // The coordinate is copied into a new LatLng before being handed to the share
                // intent helper.
                if (latlngLoc != null) {// have a valid geocoded address
                    CountlyAnalyticsManager.logAlertSharePressed(alertType);
                    IntentHelper.startShareIntent(getContext(), UiUtil.getStringSafe(R.string.car_location),
                            UiUtil.getStringSafe(R.string.my_car_location),
                            new LatLng(latlngLoc.latitude, latlngLoc.longitude));

                    CountlyAnalyticsManager.logActionStarted("", "שתף מיקום הרכב");
                }
            }
        }
    }

    /**
     * On the pre-draw path the list comes from AlertHolder's engine alerts at draw time; the
     * direct path uses the engineAlerts field.
     */
    private void showEngineAlertListUI(boolean animate) {
        if (animate) {
            dataBinding.engineAlertList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    dataBinding.engineAlertList.getViewTreeObserver().removeOnPreDrawListener(this);
                    placeEngineAlertsOnUI(AlertHolder.getInstance().getEngineAlerts());
                    return false;
                }
            });
        } else {
            placeEngineAlertsOnUI(engineAlerts);
        }
    }


    /**
     * Loads settings from the server when the stale flag is raised, or else draws the cached list,
     * then switches the binding to hide the feed.
     */
    private void showAlertSettingsListUI() {

        if (updateSettingsAlertFromServer) {
            getSettingsAlertsFromServer();
        } else {
            showSettingsAlert(true);
        }

        dataBinding.setShowEngineAlerts(false);


    }

    /**
     * Switches the tab icon to its brand variant and loads that tab's content; position 0 shows
     * the feed and position 1 logs the settings press and shows settings. A tab without a custom
     * view is skipped.
     */
    private void updateTabSelectedUI(TabLayout.Tab selectedTab) {
        View v = selectedTab.getCustomView();
        if ( v == null)
            return;
        ((TextView) v.findViewById(R.id.tabTitle)).setTextColor(
                ResourcesCompat.getColor(v.getResources(), R.color.alerts_bg, null));


        switch (selectedTab.getPosition()) {
            case ALERTS_POS:
                ((ImageView) v.findViewById(R.id.tabImg)).setImageResource(R.drawable.ic_alerts_bell_brand);

                showEngineAlertListUI(true);
                break;
            case SETTINGS_POS:
                CountlyAnalyticsManager.logAlertSettingsPressed();
                ((ImageView) v.findViewById(R.id.tabImg)).setImageResource(R.drawable.ic_settings_brand);
                showAlertSettingsListUI();
                break;
        }
    }

    /**
     * Restores the plain icon for the tab that lost selection; unlike the selected handler, it
     * loads no content.
     */
    private void updateTabUnSelectedUI(TabLayout.Tab selectedTab) {
        View v = selectedTab.getCustomView();
        if (v == null)
            return;
        ((TextView) v.findViewById(R.id.tabTitle)).setTextColor(
                ResourcesCompat.getColor(v.getResources(), R.color.alerts_bg, null));


        switch (selectedTab.getPosition()) {
            case ALERTS_POS:
                ((ImageView) v.findViewById(R.id.tabImg)).setImageResource(R.drawable.ic_alerts_bell);
                break;
            case SETTINGS_POS:
                ((ImageView) v.findViewById(R.id.tabImg)).setImageResource(R.drawable.ic_settings);
                break;
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        // Both tabs use the same inflated tab layout and differ only in title and icon; they are
        // added at the fixed ALERTS_POS and SETTINGS_POS indices.
        TabLayout.Tab alertTab = dataBinding.alertTabLayout.newTab();
        FragmentAlertsTabBinding alertsTabBinding = FragmentAlertsTabBinding
                .inflate(LayoutInflater.from(requireContext()));
        alertsTabBinding.tabTitle.setText(R.string.alerts);
        alertsTabBinding.tabImg.setImageResource(R.drawable.ic_alerts_bell);
        alertTab.setCustomView(alertsTabBinding.getRoot());
        dataBinding.alertTabLayout.addTab(alertTab, ALERTS_POS);

        TabLayout.Tab settingTab = dataBinding.alertTabLayout.newTab();
        FragmentAlertsTabBinding settingsTabBinding = FragmentAlertsTabBinding.inflate(
                LayoutInflater.from(requireContext())
        );
        settingsTabBinding.tabTitle.setText(R.string.settings);
        settingsTabBinding.tabImg.setImageResource(R.drawable.ic_settings);
        settingTab.setCustomView(settingsTabBinding.getRoot());
        dataBinding.alertTabLayout.addTab(settingTab, SETTINGS_POS);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // For example, a 1080 px wide screen with a 48 px list margin gives a cellWidth of 1032.
        cellWidth = (int) (width - getResources().getDimension(R.dimen.list_margin_size));


        // onBackPressed clears the saved tab before the back stack is popped.
        dataBinding.backBtn.setOnClickListener(v -> {
            onBackPressed();
            mFragmentsManager.popBackStack();
        });


        dataBinding.alertTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabSelectedUI(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabUnSelectedUI(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // By default the feed opens when any alert is set. A saved "alerts" or "settings" value
        // overrides that, and any other saved text keeps the default.
        String startTab = SharedPrefsUtil.getSavedString("AlertTab", "");
        boolean show_alerts = AlertHolder.getInstance().isAlertSetAlready();

        if (startTab.length() > 0) {
            if (startTab.equalsIgnoreCase(alerts_tab))
                show_alerts = true;
            else if (startTab.equalsIgnoreCase(settings_tab))
                show_alerts = false;
        }

        //show alerts if we have already selected an alert screen (so no need to show settings screen)
        // or if we have some alerts
        String car_plate = SharedPrefsUtil.getSavedString("licensePlate");
        // Stores a per-plate flag keyed by the saved license plate.
        SharedPrefsUtil.saveBoolean("UserHasPickedAlertSettings__" + car_plate, true);

        // The selected and unselected styling is applied directly before selectTab, so both tab
        // views show the right icons and the chosen content loads.
        if (show_alerts) {
            updateTabSelectedUI(alertTab);
            updateTabUnSelectedUI(settingTab);
            dataBinding.alertTabLayout.selectTab(alertTab, true);
        } else {
            updateTabSelectedUI(settingTab);
            updateTabUnSelectedUI(alertTab);
            dataBinding.alertTabLayout.selectTab(settingTab, true);
        }

        clearUnreadMessagesCounter(car_plate);

    }

    /**
     * Adds the live unread count to the saved running total for the plate, then resets the live
     * counter. A saved 5 with 3 new gives 8, and a null live value counts as 0. A null plate is
     * read from preferences.
     */
    private void clearUnreadMessagesCounter(String plate) {
        if (plate == null)
            plate = SharedPrefsUtil.getSavedString("licensePlate");

        int prevoiusAlertCount = SharedPrefsUtil.getSavedInt("OLD_ALERT_COUNT" + plate, 0);
        Integer currentAlertCount = AlertHolder.getInstance().engineAlertsCount.getValue();
        if (currentAlertCount == null)
            currentAlertCount = 0;
        SharedPrefsUtil.saveInt("OLD_ALERT_COUNT" + plate, prevoiusAlertCount + currentAlertCount);
        // reset counter
        AlertHolder.getInstance().engineAlertsCount.postValue(0); // do not run on UI so postValue
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the fragment's arguments after super.onViewCreated has run, so later reads of
        // getArguments() return null.
        setArguments(null);
    }


    @Override
    public void onDestroyView() {
        // Folds the counter again on leaving, so alerts that came in while the screen was open are
        // not counted as unread.
        clearUnreadMessagesCounter(null);
        super.onDestroyView();
    }

    /**
     * Keeps the bottom bar visible on this screen.
     */
    @Override
    protected boolean showBottomBar() {
        return true;
    }
}
