/*
 * Declares the binding type for the setting alert label layout. It exposes the imgContent view and
 * the bindable label text, and leaves the setter to a subclass. Static inflate and bind factories
 * route through ViewDataBinding with the item_setting_alert_label layout id.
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

public abstract class ItemSettingAlertLabelBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imgContent;
    /**
     * Holds the value last stored by the concrete setLabelContent; getLabelContent returns it as
     * is, null until a value is set.
     */
    @Bindable
    protected String mLabelContent;

    protected ItemSettingAlertLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView imgContent
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgContent = imgContent;
    }
    public abstract void setLabelContent(@Nullable String LabelContent);
    @Nullable
    public String getLabelContent() {
        return mLabelContent;
    }
    @NonNull
    public static ItemSettingAlertLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSettingAlertLabelBinding>inflateInternal(inflater, R.layout.item_setting_alert_label, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSettingAlertLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSettingAlertLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemSettingAlertLabelBinding>inflateInternal(inflater, R.layout.item_setting_alert_label, null, false, component);
    }
    public static ItemSettingAlertLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemSettingAlertLabelBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from item_setting_alert_label, since
        // bind looks the binding up by that layout id.
        return (ItemSettingAlertLabelBinding)bind(component, view, R.layout.item_setting_alert_label);
    }
}
