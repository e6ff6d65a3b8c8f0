/*
 * Intro screen of the guided alert setup. Starting moves to the first setup screen (index 0),
 * while exiting or pressing back marks setup as finished through the parent class.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;

import com.evlavo.champion.R;
import com.evlavo.champion.databinding.FragmentAlertGuidingIntroBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;

public class AlertGuidingIntroFragment extends AlertsParentFragment<FragmentAlertGuidingIntroBinding> {

    public AlertGuidingIntroFragment() {
        super(R.layout.fragment_alert_guiding_intro);
    }

    /**
     * Ends setup but returns false, so this fragment reports the back press as not consumed.
     */
    @Override
    public boolean onBackPressed() {
        markUserHasFinishedSettingAlerts();
        return false;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setListener(v -> {
            switch (v.getId())
            {
                case R.id.startIntroCardView:
                    goToNextAlertSettingsScreen(0);
                    break;
                case R.id.exitIntroBtn:
                    markUserHasFinishedSettingAlerts();
                    break;
            }
        });
    }
}
