/*
 * Alerts tab screen that inflates its layout through the parent class and adds no behaviour;
 * onCreateView is empty.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.R;
import com.evlavo.champion.databinding.FragmentAlertsTabBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;

public class AlertsTabFragment extends AlertsParentFragment<FragmentAlertsTabBinding> {

    public AlertsTabFragment() {
        super(R.layout.fragment_alerts_tab);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
    }

}
