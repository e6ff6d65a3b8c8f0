package com.evlavo.champion.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_alerts_settings. The layout has no ids and no variables, so the class only
 * fixes the type that AlertsSettingsFragment binds.
 */
public abstract class FragmentAlertsSettingsBinding extends ViewDataBinding {

    protected FragmentAlertsSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
