/*
 * Declares the binding type for the setting alert time row: six views captured from the layout and
 * eleven bindable values covering alert text lines, type, state flags, item data, position and a
 * click handler. Every setter is abstract, so a concrete binding decides how each value reaches
 * the views, while each getter just returns the stored field. Static inflate and bind factories
 * create or attach the binding through ViewDataBinding with the item_setting_alert_time layout id,
 * using the default binding component when none is given.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;
import com.evlavo.champion.adapters.SettingsAlertsAdapter;
import com.evlavo.champion.data.alerts.SettingsItem;

public abstract class ItemSettingAlertTimeBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgBackGround;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgMenuAction;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtalertBottomLine;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtalertName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtalertTopLine;
    @Bindable
    protected boolean mCanManuallyActivateAlert;
    @Bindable
    protected boolean mEditMode;
    @Bindable
    protected boolean mActive;
    @Bindable
    protected String mAlertType;
    @Bindable
    protected String mAlertName;
    @Bindable
    protected String mAlertInfoTopLine;
    @Bindable
    protected String mAlertInfoBottomLine;
    @Bindable
    protected boolean mFinalItem;
    @Bindable
    protected SettingsItem mAlertData;
    @Bindable
    protected int mPosition;
    @Bindable
    protected SettingsAlertsAdapter.AlertActionPressed mClickHandler;

    /**
     * Views of the same type are passed by position, so swapping two arguments still compiles but
     * attaches the wrong view to a field.
     */
    protected ItemSettingAlertTimeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView imgBackGround
        , androidx.appcompat.widget.AppCompatImageView imgContent
        , androidx.appcompat.widget.AppCompatImageView imgMenuAction
        , androidx.appcompat.widget.AppCompatTextView txtalertBottomLine
        , androidx.appcompat.widget.AppCompatTextView txtalertName
        , androidx.appcompat.widget.AppCompatTextView txtalertTopLine
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBackGround = imgBackGround;
        this.imgContent = imgContent;
        this.imgMenuAction = imgMenuAction;
        this.txtalertBottomLine = txtalertBottomLine;
        this.txtalertName = txtalertName;
        this.txtalertTopLine = txtalertTopLine;
    }
    /**
     * The abstract setter is where a concrete binding must store the value, mark it dirty and
     * request a rebind; the getter below only reads the field.
     */
    public abstract void setCanManuallyActivateAlert(boolean CanManuallyActivateAlert);
    public boolean getCanManuallyActivateAlert() {
        return mCanManuallyActivateAlert;
    }
    public abstract void setEditMode(boolean EditMode);
    public boolean getEditMode() {
        return mEditMode;
    }
    public abstract void setActive(boolean Active);
    public boolean getActive() {
        return mActive;
    }
    public abstract void setAlertType(@Nullable String AlertType);
    @Nullable
    public String getAlertType() {
        return mAlertType;
    }
    public abstract void setAlertName(@Nullable String AlertName);
    @Nullable
    public String getAlertName() {
        return mAlertName;
    }
    public abstract void setAlertInfoTopLine(@Nullable String AlertInfoTopLine);
    @Nullable
    public String getAlertInfoTopLine() {
        return mAlertInfoTopLine;
    }
    public abstract void setAlertInfoBottomLine(@Nullable String AlertInfoBottomLine);
    @Nullable
    public String getAlertInfoBottomLine() {
        return mAlertInfoBottomLine;
    }
    public abstract void setFinalItem(boolean FinalItem);
    public boolean getFinalItem() {
        return mFinalItem;
    }
    public abstract void setAlertData(@Nullable SettingsItem AlertData);
    @Nullable
    public SettingsItem getAlertData() {
        return mAlertData;
    }
    public abstract void setPosition(int position);
    public int getPosition() {
        return mPosition;
    }
    public abstract void setClickHandler(@Nullable SettingsAlertsAdapter.AlertActionPressed ClickHandler);
    @Nullable
    public SettingsAlertsAdapter.AlertActionPressed getClickHandler() {
        return mClickHandler;
    }
    @NonNull
    public static ItemSettingAlertTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSettingAlertTimeBinding>inflateInternal(inflater, R.layout.item_setting_alert_time, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSettingAlertTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemSettingAlertTimeBinding>inflateInternal(inflater, R.layout.item_setting_alert_time, null, false, component);
    }
    public static ItemSettingAlertTimeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemSettingAlertTimeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemSettingAlertTimeBinding)bind(component, view, R.layout.item_setting_alert_time);
    }
}
