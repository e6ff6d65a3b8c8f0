/*
 * Declares the binding contract for an alert title row. It has five view references fixed at
 * construction, nine bindable values held in protected fields, an abstract setter for each value
 * and a getter that returns the stored field. The static inflate methods build a binding from the
 * item_setting_alert_title layout, and the bind methods attach one to a view already inflated from
 * it. The overloads without a component argument pass the library's default component on to the
 * deprecated forms.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;

/**
 * Abstract, so the setters that mark changes and request rebinds are supplied by a concrete
 * subclass.
 */
public abstract class ItemSettingAlertTitleBinding extends ViewDataBinding {

    /**
     * The view fields are final and assigned once in the constructor, so they keep pointing at the
     * same views for the binding's life.
     */
    public final AppCompatImageView imgAddSetting;

    public final AppCompatImageView imgAlertType;

    public final AppCompatImageView imgContent;

    public final AppCompatImageView imgToggleAlert;

    public final AppCompatTextView txtalertName;

    @Bindable
    protected boolean mCanManuallyActivateAlert;

    @Bindable
    protected boolean mCanAddAlert;

    @Bindable
    protected boolean mActive;

    @Bindable
    protected String mAlertType;

    @Bindable
    protected String mAlertTime;

    @Bindable
    protected boolean mFinalItem;

    @Bindable
    protected com.evlavo.champion.data.alerts.SettingsItem mAlertData;

    @Bindable
    protected int mPosition;

    @Bindable
    protected com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed mClickHandler;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks.
     */
    protected ItemSettingAlertTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView imgAddSetting, AppCompatImageView imgAlertType, AppCompatImageView imgContent,
        AppCompatImageView imgToggleAlert, AppCompatTextView txtalertName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgAddSetting = imgAddSetting;
        this.imgAlertType = imgAlertType;
        this.imgContent = imgContent;
        this.imgToggleAlert = imgToggleAlert;
        this.txtalertName = txtalertName;
    }

    public abstract void setCanManuallyActivateAlert(boolean canManuallyActivateAlert);

    /**
     * The getters return the last stored value and trigger no binding work.
     */
    public boolean getCanManuallyActivateAlert() {
        return mCanManuallyActivateAlert;
    }

    public abstract void setCanAddAlert(boolean canAddAlert);

    public boolean getCanAddAlert() {
        return mCanAddAlert;
    }

    public abstract void setActive(boolean active);

    public boolean getActive() {
        return mActive;
    }

    public abstract void setAlertType(String alertType);

    @Nullable
    public String getAlertType() {
        return mAlertType;
    }

    public abstract void setAlertTime(String alertTime);

    public String getAlertTime() {
        return mAlertTime;
    }

    public abstract void setFinalItem(boolean finalItem);

    public boolean getFinalItem() {
        return mFinalItem;
    }

    public abstract void setAlertData(@Nullable com.evlavo.champion.data.alerts.SettingsItem alertData);

    @Nullable
    public com.evlavo.champion.data.alerts.SettingsItem getAlertData() {
        return mAlertData;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickHandler(@Nullable com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed clickHandler);

    @Nullable
    public com.evlavo.champion.adapters.SettingsAlertsAdapter.AlertActionPressed getClickHandler() {
        return mClickHandler;
    }

    @NonNull
    public static ItemSettingAlertTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSettingAlertTitleBinding>inflateInternal(inflater, R.layout.item_setting_alert_title, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSettingAlertTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemSettingAlertTitleBinding>inflateInternal(inflater, R.layout.item_setting_alert_title, null, false, component);
    }
    @NonNull
    public static ItemSettingAlertTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertTitleBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemSettingAlertTitleBinding)bind(component, view, R.layout.item_setting_alert_title);
    }
}
