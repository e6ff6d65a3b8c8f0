/*
 * Alert-settings screen that only inflates its layout through the parent class; onCreateView sets
 * up nothing.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.R;
import com.evlavo.champion.databinding.FragmentAlertsSettingsBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;

public class AlertsSettingsFragment extends AlertsParentFragment<FragmentAlertsSettingsBinding> {

    public AlertsSettingsFragment() {
        super(R.layout.fragment_alerts_settings);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }
}
