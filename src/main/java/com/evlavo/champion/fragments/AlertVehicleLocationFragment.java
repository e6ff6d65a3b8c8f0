/*
 * Vehicle-location step of the alert setup. It lists DestAlert entries from
 * AlertVehicleLocationViewModel in a RecyclerView whose own vertical scrolling is off.
 * updateAlertsUi reloads the view model's alerts and builds a new adapter each time it runs: at
 * view creation with no selection, and again when arguments name an alert ID, which hides the
 * add-more button. hasArguments uses viewModel, so it relies on onCreateView having run first.
 * Add-more and save both save the current entries through the view model first; add-more then
 * inserts a blank alert at the top, and save moves to the next setup screen.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.AlertLocationAdapter;
import com.evlavo.champion.data.alerts.DestAlert;
import com.evlavo.champion.databinding.FragmentAlertVehicleLocationBinding;
import com.evlavo.champion.fragments.parents.AlertsParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.viewmodels.AlertVehicleLocationViewModel;

public class AlertVehicleLocationFragment extends AlertsParentFragment<FragmentAlertVehicleLocationBinding> implements View.OnClickListener {


    private AlertVehicleLocationViewModel viewModel;
    private AlertLocationAdapter alertsAdapter;
    /**
     * Selected alert ID from the arguments. While it is null, analytics logs the save under "0_6".
     */
    String alertID = null;
    public AlertVehicleLocationFragment() {
        super(R.layout.fragment_alert_vehicle_location);
    }

    @Override
    public void hasArguments(@Nullable Bundle arguments) {
        viewModel.setSelectedAlertId(arguments.getString(ALERT_ID));
        alertID=arguments.getString(ALERT_ID);
        updateAlertsUi();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String savedLicense = SharedPrefsUtil.getSavedString("licensePlate");
        // The page is shown only when the flag stored under the saved licence plate is true.
        dataBinding.setShowPage(SharedPrefsUtil.getSavedBoolean("UserHasPickedAlertSettings__" + savedLicense));
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        dataBinding.setListener(this);
        viewModel = new ViewModelProvider(this).get(AlertVehicleLocationViewModel.class);
        // Starts with no selection, so the add-more button stays visible on the first load.
        viewModel.setSelectedAlertId(null);
        // The list's own vertical scrolling is disabled, leaving scrolling to the surrounding
        // scroll view.
        dataBinding.locationAlertsList.setLayoutManager(new LinearLayoutManager(requireContext())
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        updateAlertsUi();
        if(App.IS_DEBUG) {
            dataBinding.setPageTxt("4/4");
        }
    }

    private void updateAlertsUi() {
        viewModel.initAlerts();

        if(viewModel.getSelectedAlertId()!=null){
            // The button is only hidden here and never shown again, so a later call with no
            // selection leaves it hidden.
            dataBinding.addMoreAddressCardView.setVisibility(View.GONE);
        }
        alertsAdapter = new AlertLocationAdapter(viewModel.getAlerts());
        LogUtil.d("LocationAdapterCheck :: updateAlertsUi() alertCount = " + viewModel.getAlerts().size());

        dataBinding.locationAlertsList.setAdapter(alertsAdapter);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.backBtnClickZone:
            {
                requireActivity().onBackPressed();
                break;
            }
            case R.id.addMoreAddressCardView: {
                AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                // The current entries are saved first, so the blank entry appears only after a
                // successful save. A failure shows an error dialog instead.
                viewModel.saveLocation().observe(getViewLifecycleOwner(), isSucceed -> {
                    AlertHelper.getInstance().releaseView();
                    if (isSucceed) {
                        generateEmptyDestAlert();
                    }
                    else {
                        AlertHelper.getInstance().showAlertMessageDialog(getString(R.string.error_accured), null);
                    }
                });
                break;
            }
            case R.id.skipCardView: {
                goToNextAlertSettingsScreen(4);
                break;
            }
            case R.id.saveCardView: {

                AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
                CountlyAnalyticsManager.logAlertSavedPressed(alertID==null?"0_6":alertID);

                // Moving focus to the save button lets an edited field finish its pending change.
                // Posting the save defers it until after that focus change is handled.
                dataBinding.saveCardView.requestFocus();//to save changing what is in work.

                dataBinding.saveCardView.post(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.saveLocation().observe(getViewLifecycleOwner(), isSucceed -> {
                            AlertHelper.getInstance().releaseView();
                            LogUtil.d("updateAlertLocation :: observe = isSucceed = " + isSucceed);
                            if (isSucceed) {
                                goToNextAlertSettingsScreen(4);
                            }
                            else {
                                AlertHelper.getInstance().showAlertMessageDialog(getString(R.string.error_accured), null);
                            }
                        });
                    }
                });
                break;
            }
        }
    }

    private void generateEmptyDestAlert() {
        // Inserts at index 0 and notifies only that position. After a one-second delay, the outer
        // view scrolls to the top so the new blank entry comes into view.
        viewModel.getAlerts().add(0, new DestAlert());
        alertsAdapter.notifyItemInserted(0);
        dataBinding.scrollView.postDelayed(() -> dataBinding.scrollView.smoothScrollTo(0, 0), 1000L);
    }

}
