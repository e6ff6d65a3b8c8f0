package com.evlavo.champion;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.databinding.*;

import java.util.HashMap;
import java.util.function.BiFunction;

/**
 * Maps each data-binding layout to its binding class. A layout's root carries the tag
 * "layout/<name>_0", which is how a plainly inflated view finds its layout again.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
    private static final HashMap<Integer, BiFunction<DataBindingComponent, View, ViewDataBinding>> BINDERS = new HashMap<>();

    static {
        add("day_selection_view_layout", R.layout.day_selection_view_layout, DaySelectionViewLayoutBindingImpl::new);
        add("electric_battery_view", R.layout.electric_battery_view, ElectricBatteryViewBindingImpl::new);
        add("fragment_alert_back_seat_reminder", R.layout.fragment_alert_back_seat_reminder, FragmentAlertBackSeatReminderBindingImpl::new);
        add("fragment_alert_engine_on", R.layout.fragment_alert_engine_on, FragmentAlertEngineOnBindingImpl::new);
        add("fragment_alert_finish_config", R.layout.fragment_alert_finish_config, FragmentAlertFinishConfigBindingImpl::new);
        add("fragment_alert_guiding_intro", R.layout.fragment_alert_guiding_intro, FragmentAlertGuidingIntroBindingImpl::new);
        add("fragment_alert_main", R.layout.fragment_alert_main, FragmentAlertMainBindingImpl::new);
        add("fragment_alert_share", R.layout.fragment_alert_share, FragmentAlertShareBindingImpl::new);
        add("fragment_alert_speed_limit", R.layout.fragment_alert_speed_limit, FragmentAlertSpeedLimitBindingImpl::new);
        add("fragment_alert_vehicle_location", R.layout.fragment_alert_vehicle_location, FragmentAlertVehicleLocationBindingImpl::new);
        add("fragment_alerts_settings", R.layout.fragment_alerts_settings, FragmentAlertsSettingsBindingImpl::new);
        add("fragment_alerts_tab", R.layout.fragment_alerts_tab, FragmentAlertsTabBindingImpl::new);
        add("installer_station_item_layout", R.layout.installer_station_item_layout, InstallerStationItemLayoutBindingImpl::new);
        add("item_alert_time", R.layout.item_alert_time, ItemAlertTimeBindingImpl::new);
        add("item_alert_time_holder", R.layout.item_alert_time_holder, ItemAlertTimeHolderBindingImpl::new);
        add("item_alert_time_hour_range", R.layout.item_alert_time_hour_range, ItemAlertTimeHourRangeBindingImpl::new);
        add("item_alert_vehicle_location", R.layout.item_alert_vehicle_location, ItemAlertVehicleLocationBindingImpl::new);
        add("item_engine_alert_list", R.layout.item_engine_alert_list, ItemEngineAlertListBindingImpl::new);
        add("item_setting_alert_label", R.layout.item_setting_alert_label, ItemSettingAlertLabelBindingImpl::new);
        add("item_setting_alert_time", R.layout.item_setting_alert_time, ItemSettingAlertTimeBindingImpl::new);
        add("item_setting_alert_title", R.layout.item_setting_alert_title, ItemSettingAlertTitleBindingImpl::new);
    }

    private static void add(String name, int layoutId, BiFunction<DataBindingComponent, View, ViewDataBinding> binder) {
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
        BINDERS.put(layoutId, binder);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A view from another layout would be mapped by the wrong slots, so it is refused.
        if (!Integer.valueOf(layoutId).equals(LAYOUT_IDS.get(tag))) {
            throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
        }
        return BINDERS.get(layoutId).apply(bindingComponent, view);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
