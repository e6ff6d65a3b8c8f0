/*
 * Gives typed access to item_alert_time, whose root is itself an AlertTimeDataHolder, so the row's
 * only view is also its only field. inflate builds the layout through the default binding
 * component and returns this type.
 */
package com.evlavo.champion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlavo.champion.R;
import com.evlavo.champion.customs.AlertTimeDataHolder;

/**
 * Binding for item_alert_time, one row of AlertTimeAdapter. The root is the AlertTimeDataHolder
 * that shows and edits one time filter.
 */
public abstract class ItemAlertTimeBinding extends ViewDataBinding {
    /**
     * The same object as the binding's root view, with no wrapper around it.
     */
    @NonNull
    public final AlertTimeDataHolder alertTimeData;

    protected ItemAlertTimeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AlertTimeDataHolder alertTimeData
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alertTimeData = alertTimeData;
    }
    @NonNull
    public static ItemAlertTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemAlertTimeBinding>inflateInternal(inflater, R.layout.item_alert_time, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
