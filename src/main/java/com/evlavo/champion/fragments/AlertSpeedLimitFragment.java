/*
 * Speed-limit step of the alert setup. The user picks a limit from 0 to 160 in steps of 10, and an
 * animation mirrors it with progress equal to speed divided by 160. The current-speed text view is
 * the only store of the value: both changeSpeed variants read or write it, and saving sends its
 * text through the parent's updateSpeedAlert while a blocking loader is shown. SpeedAlerts in the
 * "39_1" list preset the value when the view is created.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlavo.champion.R;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.data.alerts.BaseAlert;
import com.evlavo.champion.data.alerts.SpeedAlert;
import com.evlavo.champion.databinding.FragmentAlertSpeedLimitBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.SharedPrefsUtil;

import java.util.ArrayList;

public class AlertSpeedLimitFragment extends AlertsParentFragment<FragmentAlertSpeedLimitBinding> implements View.OnClickListener {

    private static final int MIN_SPEED = 0;
    private static final int MAX_SPEED = 160;
    private static final int SPEED_INTERVAL = 10;
    private static final int DEFAULT_SPEED = 80;

    public AlertSpeedLimitFragment() {
        super(R.layout.fragment_alert_speed_limit);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setListener(this);
    }

    private void updateSpeedAlert()
    {
        // The loader shown on save is released on every result. A failure shows the general error
        // for the "39_1" alert.
        updateSpeedAlert(dataBinding.currentSpeedTextView.getText().toString(), 3).observe(getViewLifecycleOwner(), isSucceed -> {
            AlertHelper.getInstance().releaseView();
            if(!isSucceed) {
                showGeneralError("39_1");
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataBinding.minSpeedTextView.setText(String.valueOf(MIN_SPEED));
        dataBinding.maxSpeedTextView.setText(String.valueOf(MAX_SPEED));
        dataBinding.currentSpeedTextView.setText(String.valueOf(DEFAULT_SPEED));
        // Caps the animation at half, which is where the default 80 of 160 sits. changeSpeed
        // raises the cap to full before setting progress.
        dataBinding.speedAnimView.setMaxProgress(0.5f);

        String savedLicense = SharedPrefsUtil.getSavedString("licensePlate");
        // The page text is shown only while the flag stored under the saved licence plate is not
        // true.
        dataBinding.setShowPageTxt(!SharedPrefsUtil.getSavedBoolean("UserHasPickedAlertSettings__" + savedLicense));
        ArrayList<BaseAlert> alertArrayList = AlertHolder.getInstance().getAlertList("39_1");

        // Each SpeedAlert in the list reapplies its speed, so the last one wins. An empty or
        // missing speed shows 80. A null list or one with no SpeedAlert only plays the idle animation.
        boolean speedApplied = false;
        if (alertArrayList != null) {
            for (BaseAlert baseAlert : alertArrayList) {
                if (!(baseAlert instanceof SpeedAlert)) {
                    continue;
                }
                SpeedAlert alert = (SpeedAlert) baseAlert;
                String curSpeed = alert.getSpeed();
                if (curSpeed == null || curSpeed.isEmpty()) {
                    curSpeed = String.valueOf(DEFAULT_SPEED);
                }
                changeSpeed(curSpeed);
                speedApplied = true;
            }
        }
        if (!speedApplied) {
            dataBinding.speedAnimView.playAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.backBtnClickZone:
            {
                requireActivity().onBackPressed();
                break;
            }
            case R.id.increaseSpeedBtn:
            {
                changeSpeed(true);
                break;
            }
            case R.id.decreaseSpeedBtn:
            {
                changeSpeed(false);
                break;
            }
            case R.id.skipCardView:
            {
                goToNextAlertSettingsScreen(3);
                break;
            }
            case R.id.saveCardView:
            {
                AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                CountlyAnalyticsManager.logAlertSavedPressed("39_1");
                updateSpeedAlert();
                break;
            }
        }
    }

    private void changeSpeed(String speed) {
        dataBinding.speedAnimView.setMaxProgress(1.0f);
        // Integer.parseInt throws NumberFormatException on a non-numeric stored speed.
        // Out-of-range values are clamped: 200 becomes 160, with progress 1.0.
        int intSpeed = Integer.parseInt(speed);
        if(intSpeed < MIN_SPEED) intSpeed = MIN_SPEED;
        if(intSpeed > MAX_SPEED) intSpeed = MAX_SPEED;
        float progress = (float)intSpeed / (float)MAX_SPEED;
        dataBinding.speedAnimView.setProgress(progress);
        dataBinding.currentSpeedTextView.setText(String.valueOf(intSpeed));
    }

    /**
     * Snaps to the 10-step grid. Going up, 75 becomes 80, 80 becomes 90 and 155 becomes 160; going
     * down, 75 becomes 70 and 80 becomes 70. Up at 160 and down at 0 leave the value unchanged.
     * The current text must parse as an integer.
     */
    private void changeSpeed(boolean isIncrease) {
        dataBinding.speedAnimView.setMaxProgress(1.0f);
        int curSpeed = Integer.parseInt(dataBinding.currentSpeedTextView.getText().toString());
        int offsetSpeed = curSpeed % SPEED_INTERVAL;
        if(isIncrease) {
            if(curSpeed < MAX_SPEED) {
                curSpeed += SPEED_INTERVAL - offsetSpeed;
            }
        }
        else {
            if(curSpeed > MIN_SPEED) {
                curSpeed -= (offsetSpeed != 0 ? offsetSpeed : SPEED_INTERVAL);
            }
        }
        float progress = (float)curSpeed / (float)MAX_SPEED;
        dataBinding.speedAnimView.setProgress(progress);
        dataBinding.currentSpeedTextView.setText(String.valueOf(curSpeed));
    }
}
