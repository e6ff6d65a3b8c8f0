/*
 * Runs the app's home screen: a grid of buttons that open other screens through the fragments
 * manager, a greeting, and a spinner for switching between saved car logins. Shared view models
 * feed it. The driver observer, added in onStart, sets up the service and location buttons for the
 * current car and then subscribes the saved-logins observer. That observer fills the spinner and,
 * during the first visible period only, runs the EULA version check, which later shows the parking
 * dialog built by the parking-slot observer. View setup also sends the push token to the server,
 * fetching one first if none is saved, and prunes expired messages; onStop drops the observers and
 * clears isFirstInit.
 */
package com.evlavo.champion.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.FacebookSdk;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.EULAResponse;
import com.evlavo.champion.data.Message;
import com.evlavo.champion.data.ParkingSlot;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.dialogs.EULAChangeddialog;
import com.evlavo.champion.dialogs.EULAdialog;
import com.evlavo.champion.dialogs.EULAdialogShort;
import com.evlavo.champion.dialogs.LastParkingSlotDialog;
import com.evlavo.champion.dialogs.NeedHelpDlg;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.fragments.warningLights.WarningLightsFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.livedata.DriverViewModel;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.FaceBookEventLogger;
import com.evlavo.champion.utils.FileUtil;
import com.evlavo.champion.utils.Greeting;
import com.evlavo.champion.utils.LicencePlateUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;
import com.evlavo.champion.viewmodels.MainScreenViewModel;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own buttons and as the dismiss listener for the help dialog
 * it opens, so both paths end in onClick and onDismiss below.
 */
public class MainFragment extends ParentFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Passed as the source window name with every replacement made from onClick and onDismiss.
     */
    static String WINDOW_NAME = "ראשי";
    /**
     * Scoped to this fragment and created in onCreateView before super.onCreateView runs, ahead of
     * its use in afterViewsFound.
     */
    MainScreenViewModel viewModel;
    private ImageView btnMyCar, btnWarnLights, btnLocation, btnChamp247, btnServiceCenter, btnSpecs;
    private View btnAccident;
    private MaterialSpinner spCars;
    private TextView tvGreeting;
    private TextView tvLocation;
    private TextView tvService;
    /**
     * Built by the parking-slot observer but only shown from the EULA check, after the version
     * comparison or the confirm request completes.
     */
    private LastParkingSlotDialog lastParkingSlotDialog;
    /**
     * True until the first onStop; gates creating the parking dialog and running the EULA check,
     * so both happen only during the first visible period of this instance.
     */
    private boolean isFirstInit = true;
    /**
     * Creates the dialog without showing it; a dialog already showing is left as is, and nothing
     * happens while the fragment has no context.
     */
    private final Observer<ParkingSlot> mParkingSlotObserver = parkingSlot -> {
        if (parkingSlot != null && isFirstInit) {
            if (lastParkingSlotDialog == null || !lastParkingSlotDialog.isShowing()) {
                if (getContext() != null) {
                    lastParkingSlotDialog = new LastParkingSlotDialog(getContext(), R.layout.dialog_last_parking, mFragmentsManager, parkingSlot);
                }
            }
        }
    };
    private ImageView ivUserPic;
    /**
     * Set by the driver observer from the current car's GPS-unit flag; it decides the location
     * button and the flag passed to the help dialog.
     */
    private boolean hasCarLocation = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) requireActivity()).myCarLocationUIData.observe(getViewLifecycleOwner(), this::updateCarLocationVisibility);

        // Logs an app event and turns on automatic event logging in the Facebook SDK each time the
        // view is created.
        FaceBookEventLogger.getInstance().logEvent("up");
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        // Posted so the activity updates its alerts icon after the view is attached;
        // toggleAlertsIcon here always returns true.
        view.post(() -> ((MainActivity) requireActivity()).toggleAlertsIcon(toggleAlertsIcon()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        ((MainActivity) requireActivity()).hasSafetyUi = false;
        // Built before super.onCreateView so later setup can read its alert-banner flag.
        viewModel = new ViewModelProvider(this).get(MainScreenViewModel.class);

        return super.onCreateView(inflater, container);
    }

    /**
     * Set in onResume and cleared in onPause.
     */
    private boolean isInForeGround = true;

    /**
     * Shows the vehicle-location entry only when the car has a GPS unit and the passed flag is
     * true; otherwise the same button and label open the messages screen. The click listener is
     * replaced on every call, so the latest state wins.
     */
    private void updateCarLocationVisibility(boolean showLocationUi) {
        if (hasCarLocation && showLocationUi) {
            tvLocation.setText(UiUtil.getStringSafe(R.string.veh_location));
            btnLocation.setImageResource(R.drawable.hp_mobile_location);
            btnLocation.setOnClickListener(view -> mFragmentsManager.applyReplacement(
                    new Replacement(CarLocationFragment.class).withAnimation().addToBackStack()
            ));
        } else {
            tvLocation.setText(UiUtil.getStringSafe(R.string.my_messages));
            btnLocation.setImageResource(R.drawable.sms);
            btnLocation.setOnClickListener(view -> mFragmentsManager.applyReplacement(
                    new Replacement(MyMessagesFragment.class).withAnimation().addToBackStack()
            ));
        }
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Rebuilds the car spinner each time the saved-logins list changes. It expects a driver value
     * to be present, which holds because the driver observer subscribes it only after a driver
     * with a current car arrives.
     */
    private final Observer<List<SavedLogin>> mLoginObserver = new Observer<List<SavedLogin>>() {

        @Override
        public void onChanged(List<SavedLogin> savedLogins) {
            LogUtil.e("Logins onchanged, size " + savedLogins.size());
            // Marks the activity as having details whenever at least one login is saved.
            if (savedLogins.size() > 0) {
                ((MainActivity) getActivity()).hasDetails = true;
                LogUtil.w("before releaseView");

                if (((MainActivity) getActivity()).hasDetails) {
                    LogUtil.w("before releaseView, hasdetails");
                }
            }
            // With no cars the spinner is left untouched; everything after this indexes the first
            // car.
            if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().isEmpty()) {
                // nothing to show without cars
                return;
            }
            if (isFirstInit) {
                // Runs only during the first visible period, with the driver's phone and the first
                // car's plate.
                checkEulaVer(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getPhone(), ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).LiscencePlate);
            }
            String[] items;
            int selected = 0;
            // With no saved logins the spinner holds just the first car's plate, and that plate
            // and the driver's phone become the activity's current ones.
            if (savedLogins.size() == 0) {
                items = new String[]{ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).LiscencePlate};
                ((MainActivity) getActivity()).setCurrentLicensePlate(items[0]);
                ((MainActivity) getActivity()).setCurrentPhone(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getPhone());
            } else {
                items = new String[savedLogins.size()];
                // Each saved login becomes one label; a login whose plate equals the first car's
                // plate is selected and supplies the current plate and phone. If several match,
                // the last one wins because selected is overwritten.
                for (int i = 0; i < savedLogins.size(); i++) {
                    SavedLogin savedLogin = savedLogins.get(i);
                    if (savedLogin.getPlate().equals(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).LiscencePlate)) {
                        selected = i;
                        // A car name equal to the literal "Car" or to its own model string is
                        // treated as unset, so it is refreshed from the driver's model data.
                        if (("Car").equals(savedLogin.getCarName()) || savedLogin.getCarModel().equals(savedLogin.getCarName())) {
                            updateVehicleName(savedLogin);
                        }

                        ((MainActivity) getActivity()).setCurrentLicensePlate(savedLogin.getPlate());
                        ((MainActivity) getActivity()).setCurrentPhone(savedLogin.getPhone());
                    }

                    // Label is the car name, a space, then the plate with dashes inserted by
                    // LicencePlateUtil; the match above compares the raw plate, while the listener
                    // below compares the dashed one.
                    items[i] = savedLogin.getCarName() + " " + LicencePlateUtil.addDashes(savedLogin.getPlate());
                }
            }

            spCars.setItems(items);
            spCars.setBackgroundColor(Color.TRANSPARENT);
            // The index chosen in the loop, or 0 when no login matched.
            spCars.setSelectedIndex(selected);
            spCars.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    String sItem = (String) item;
                    String plateNo = savedLogins.get(position).getPlate();
                    ((MainActivity) getActivity()).setCurrentLicensePlate(plateNo);
                    String liscencePlate;
                    // If the current car's plate cannot be read, the stack trace is printed and
                    // the handler returns with only the current plate changed.
                    try {
                        liscencePlate = LicencePlateUtil.addDashes(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getCurrentCar().LiscencePlate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    LogUtil.i("selected " + sItem);
                    spCars.setText(sItem);
                    // A label that already contains the current car's dashed plate means the same
                    // car was picked, so nothing is reloaded. Otherwise the activity loses its
                    // details flag, takes this login's phone, and CarChangeHelper clears car data
                    // and returns to main with the new plate and phone.
                    if (!sItem.contains(liscencePlate)) {
                        ((MainActivity) getActivity()).hasDetails = false;
                        String phone = savedLogins.get(position).getPhone();
                        ((MainActivity) getActivity()).setCurrentPhone(phone);
                        CarChangeHelper.removeCarDataGoToMain(getActivity(), mFragmentsManager, plateNo,
                                phone);
                        // Stops this observer from receiving further saved-login updates once a
                        // car change starts.
                        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
                    }
                }
            });
        }
    };


    /**
     * Returns early without a driver or a current car; otherwise it sets the service and location
     * buttons, the greeting, the parking-slot lookup and the saved-logins subscription.
     */
    private final Observer<Driver> mObserver = new Observer<Driver>() {

        @Override
        public void onChanged(Driver driver) {
            LogUtil.w("onChanged");
            if (driver == null) {
                return;
            }
            if (driver.getCurrentCar() == null) {
                return;
            }
            // Car types 5 and 6 take the electric branch: the service button becomes the
            // charging-station entry and the activity's electric mode is turned on. Any other type
            // restores the service-centre entry and turns it off; onClick repeats the same test.
            if (driver.getCurrentCar().type == 6 || driver.getCurrentCar().type == 5) {
                tvService.setText(R.string.electric_charge_station);
                btnServiceCenter.setImageResource(R.drawable.vector_smart_object_31);
                ((MainActivity) requireActivity()).setElectricVehicleEnabled(true);
            } else {
                tvService.setText(R.string.sales_support_centers);
                btnServiceCenter.setImageResource(R.drawable.hp_mobile_service_center);
                ((MainActivity) requireActivity()).setElectricVehicleEnabled(false);
            }
            hasCarLocation = !driver.getCurrentCar().isNoGPSUnit();
            // A null activity flag counts as false. Example: flag true but the car has no GPS unit
            // gives hasCarLocation false, so the messages entry is shown.
            Boolean alwaysShowLocationButton = ((MainActivity) requireActivity()).myCarLocationUIData.getValue();
            updateCarLocationVisibility(alwaysShowLocationButton != null && alwaysShowLocationButton && hasCarLocation);

            toggleLocationNavigation(hasCarLocation);
            updateTitleWithGreetingText(driver);
            // Looks up the parking slot by the first car's plate.
            ViewModelManager.instance.getParkingSlotViewModel().initParkingSlotWithCarPlate(driver.getUserCars().get(0).LiscencePlate);
            // Only when car-change data is flagged ready does it refresh the alerts icon and
            // release the view held by AlertHelper; a null flag counts as not ready.
            if(Boolean.TRUE.equals(ViewModelManager.instance.getCarChangeStatusViewModel().isDataReady().getValue())){
                ((MainActivity) requireActivity()).toggleAlertsIcon(toggleAlertsIcon());
                AlertHelper.getInstance().releaseView();
            }

            // Subscribed here, after the early returns, so the spinner logic always runs with a
            // driver that has a current car; it stays until onStop or a car switch removes it.
            ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().observe(MainFragment.this, mLoginObserver);
        }
    };
    /**
     * Forwards the unread count to the messages icon, which is enabled in both branches.
     */
    private final Observer<Integer> mUnreadObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            if (integer != null && integer == 0) {
                toggleMessagesIcon(true, 0);
            } else {
                toggleMessagesIcon(true, integer);
            }
        }
    };


    /**
     * Greets with Greeting.say() and the first name; a missing driver or name gives the greeting
     * followed by an empty name, and nothing happens when detached.
     */
    private void updateTitleWithGreetingText(Driver driver) {
        if (getContext() == null) {
            return;
        }
        String firstName = "";
        if (driver != null && driver.getFirstName() != null) {
            firstName = driver.getFirstName();
        }
        tvGreeting.setText(String.format("%s %s", Greeting.say(), firstName));
    }


    @Override
    public void hasArguments(Bundle b) {
    }

    @Override
    public void findViews(View v) {
        // Fills the view fields that the click wiring and the observers use; all of them assume
        // these lookups find views in fragment_main, the layout from loadLayout.
        ivUserPic = (ImageView) v.findViewById(R.id.fragmentMainBtnMyCarImageViewUserPic);
        btnMyCar = (ImageView) v.findViewById(R.id.fragmentMainBtnMyCarImageView);
        btnChamp247 = (ImageView) v.findViewById(R.id.fragmentMainBtn247ImageView);
        btnAccident = v.findViewById(R.id.fragmentMainBtnAccidentClicakbleZone);
        btnWarnLights = (ImageView) v.findViewById(R.id.fragmentMainBtnWarnLightImageView);
        btnLocation = v.findViewById(R.id.fragmentMainBtnCarLocImageView);
        btnServiceCenter = v.findViewById(R.id.fragmentMainBtnServiceImageView);
        btnSpecs = v.findViewById(R.id.fragmentMainBtnSpecsImageView);
        tvGreeting = (TextView) v.findViewById(R.id.fragmentMainGreetTextView);
        spCars = (MaterialSpinner) v.findViewById(R.id.fragmentMainSpinner);
        tvLocation = (TextView) v.findViewById(R.id.fragmentMainBtnCarLocTextView);
        tvService = (TextView) v.findViewById(R.id.fragmentMainBtnServiceTextView);


    }

    @Override
    public void afterViewsFound(Bundle b) {
        // Shows the hamburger menu, sets the dark gradient background and clears the action bar
        // title.
        toggleHamburgerMenu(true);
        setMainBackGround(R.drawable.bg_dark_gradient);
        setActionBarTitle("");
        // hide keyboard from screen
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);


        if (mFragmentsManager != null) {
            // Sets the manager's shouldDoSuperBackPress flag; skipped when no manager is attached.
            mFragmentsManager.shouldDoSuperBackPress = true;
        }

        // Sends the push token on every view setup; see checkRegisterforpush for the
        // fetch-then-retry path.
        checkRegisterforpush();

        // The activity supplies the observer that loads the user picture into ivUserPic whenever
        // the stored picture paths change.
        ViewModelManager.instance.getPicturePathViewModel().getPicturePaths().observe(this, ((MainActivity) getActivity()).getUserIconObserver(ivUserPic));
        ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData().observe(this, mParkingSlotObserver);


        // Each new message list is pruned of expired entries.
        ViewModelManager.instance.getMessageViewModel().getMessageLiveDataList().observe(this, this::deleteExpiredMessages);

        // Every button except the location one shares onClick; the location button gets its own
        // listener from updateCarLocationVisibility.
        ivUserPic.setOnClickListener(this);
        btnMyCar.setOnClickListener(this);
        btnChamp247.setOnClickListener(this);
        btnAccident.setOnClickListener(this);
        btnWarnLights.setOnClickListener(this);
        btnServiceCenter.setOnClickListener(this);
        btnSpecs.setOnClickListener(this);

        // One-shot: the observer removes itself on its first value, so the alert popup is
        // considered at most once per view. When true, the popup opens 2000 ms later, and only if
        // the fragment is still attached to an activity.
        viewModel.shouldShowAlertBanner().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                viewModel.shouldShowAlertBanner().removeObserver(this);

                if (aBoolean) {
                    requireView().postDelayed(() -> {
                        FragmentActivity fa = getActivity();
                        if (fa != null) {
                            ((MainActivity) fa).showAlertsPopup(true);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Registers this device for push with the server, keyed by "seat_" plus the saved licence
     * plate, the Android ID and the saved token.
     */
    private void checkRegisterforpush() {
        LogUtil.d("checkRegisterforpush()");
        LogUtil.i("sending firebase token");

        String userName = "seat_" + SharedPrefsUtil.getSavedString("licensePlate");

        String uuid = android.provider.Settings.Secure.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Held in a one-element array so the completion lambda can write it.
        String[] token = {SharedPrefsUtil.getSavedString("firebasetoken")};
        // With no saved token, it fetches a Firebase installation token, saves it and calls itself
        // again, and the second call finds the saved token and sends it. A failed fetch ends here
        // with nothing sent.
        if (token[0] == null || "".equals(token[0])) {
            FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    return;
                }

                token[0] = task.getResult().getToken();
                SharedPrefsUtil.saveString("firebasetoken", token[0]);
                checkRegisterforpush();
            });
            return;
        }
        LogUtil.i("sending token uuid " + uuid + " userName " + userName + " " + Build.VERSION.RELEASE + " " + Build.MODEL + " " + String.valueOf(Build.VERSION.SDK_INT));
        // A failed request is only logged; nothing is retried.
        Api.getInstance().registerForPush(userName, uuid, token[0], Build.VERSION.RELEASE, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("failed to send token");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                LogUtil.i("send token OK");
                ResponseBody body = response.body();
                // A missing body closes the response and skips marking the token as sent.
                if (body == null) {
                    response.close();
                    return;
                }

                InputStream is = body.byteStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb;
                try {
                    // Reads the whole body line by line with the line breaks dropped, only to log
                    // it; its content does not change what follows.
                    String temp = reader.readLine();
                    sb = new StringBuilder(temp == null ? "" : temp);
                    while ((temp = reader.readLine()) != null) {
                        sb.append(temp);
                    }
                    LogUtil.i("Send token result:" + sb +
                            "");
                    try {
                        // The token is recorded as sent and a message fetch is started; a read
                        // error skips both.
                        SharedPrefsUtil.saveBoolean("firebasetokensent", true);
                    } catch (Exception e) {
                    }
                    IntentHelper.startFetcherGetMessages();
                } catch (IOException e) {
                    LogUtil.e("send token error!");
                }

                // Closed on both the success path and the read-error path.
                response.close();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the activity with EventBus; onStop unregisters the same activity.
        EventBus.getDefault().register(getActivity());
        // The driver and unread-count observers are added here and removed in onStop, so they run
        // only while the fragment is started.
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, mObserver);

        toggleHamburgerMenu(true);

        ViewModelManager.instance.getMessageViewModel().getUnreadedMessagesLiveData().observe(this, mUnreadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        isInForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeGround = true;
        // Refreshes the greeting from the latest driver value on each resume; a null driver gives
        // the greeting with no name.
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();

        updateTitleWithGreetingText(driver);

    }

    @Override
    public void onStop() {
        super.onStop();
        // After the first stop, neither the parking dialog nor the EULA check runs again for this
        // instance.
        isFirstInit = false;
        EventBus.getDefault().unregister((MainActivity) getActivity());
        // Removes four observers: driver, saved logins, parking slot and unread count. The
        // picture, message-list and banner observers stay tied to their lifecycle owners.
        ViewModelManager.instance.getDriverViewModel().getDriver().removeObserver(mObserver);
        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
        ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData().removeObserver(mParkingSlotObserver);
        ViewModelManager.instance.getMessageViewModel().getUnreadedMessagesLiveData().removeObserver(mUnreadObserver);
    }

    @Override
    public void onClick(View v) {
        // Each case opens its screen through the fragments manager as an animated back-stack
        // replacement, passing this window name and the target's.
        switch (v.getId()) {
            case R.id.fragmentMainBtnMyCarImageViewUserPic:
                mFragmentsManager.applyReplacement(new Replacement(DriversDetailsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME,
                        DriversDetailsFragment.WINDOW_NAME);
                break;

            case R.id.fragmentMainBtnMyCarImageView:
                // Opens the car screen when the driver LiveData exists; otherwise it holds a
                // loading view and starts a driver fetch.
                if (ViewModelManager.instance.getDriverViewModel().getDriver() != null) {
                    mFragmentsManager.applyReplacement(new Replacement(MyCarFragment.class).withAnimation().addToBackStack(),
                            WINDOW_NAME, MyCarFragment.WINDOW_NAME);
                } else {
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), getActivity());
                    IntentHelper.startFetcherGetDriver(getContext(), true);
                }

                break;

            case R.id.fragmentMainBtn247ImageView:
                mFragmentsManager.applyReplacement(new Replacement(Champion24Fragment.class).withAnimation().addToBackStack(), WINDOW_NAME,
                        Champion24Fragment.WINDOW_NAME);
                break;

            case R.id.fragmentMainBtnServiceImageView:
                // Same type test as the driver observer: types 5 and 6 open the charging-station
                // screen and return, while anything else, including a missing driver or car, falls
                // through to the service centres.
                DriverViewModel viewModel = ViewModelManager.instance.getDriverViewModel();
                if (viewModel != null && viewModel.getDriver().getValue() != null) {
                    if (viewModel.getDriver().getValue().getCurrentCar() != null) {
                        if (viewModel.getDriver().getValue().getCurrentCar().type == 6 || viewModel.getDriver().getValue().getCurrentCar().type == 5) {
                            mFragmentsManager.applyReplacement(new Replacement(ElectricStationFragment.class).withAnimation().addToBackStack(), WINDOW_NAME,
                                    ElectricStationFragment.WINDOW_NAME);

                            return;
                        }
                    }
                }
                mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().addToBackStack(), WINDOW_NAME,
                        ServiceCentersFragmentTab.WINDOW_NAME);

                break;

            case R.id.fragmentMainBtnWarnLightImageView:
                mFragmentsManager.applyReplacement(new Replacement(WarningLightsFragment.class).withAnimation().addToBackStack(),
                        WINDOW_NAME, WarningLightsFragment.WINDOW_NAME);
                break;

            case R.id.fragmentMainBtnAccidentClicakbleZone:
                // The help dialog gets the location flag and this fragment as its dismiss
                // listener, so onDismiss can act on the choice.
                NeedHelpDlg dlg = new NeedHelpDlg(getContext(), hasCarLocation);
                dlg.setOnDismissListener(this);
                dlg.show();
                break;
            case R.id.fragmentMainBtnSpecsImageView:
                ((MainActivity) getActivity()).openAppointmentFrag();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean toggleAlertsIcon() {
        // Makes the activity show the alerts icon on this screen.
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only NeedHelpDlg dismissals reach here: selection 1 opens tow ordering, 2 opens the
        // accident screen, and any other value closes without navigating.
        int choice = ((NeedHelpDlg) dialog).getSelection();
        switch (choice) {
            case 1:
                mFragmentsManager.applyReplacement(new Replacement(OrderTowFragment.class).withAnimation().addToBackStack(),
                        WINDOW_NAME, OrderTowFragment.WINDOW_NAME);
                break;
            case 2:
                mFragmentsManager.applyReplacement(new Replacement(AccidentFragment.class).withAnimation().addToBackStack(),
                        WINDOW_NAME, AccidentFragment.WINDOW_NAME);
                break;
            default:
                break;
        }
    }

    private void deleteExpiredMessages(List<Message> messages) {
        List<Message> toUpdate = new ArrayList<>();
        // Walks the list backwards so that removing an entry does not shift the entries not yet
        // visited.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            // Expiry is in seconds, scaled by 1000L to compare with the millisecond clock in long
            // arithmetic. Example: expires 100 gives 100000 ms, already past, so the attached file
            // is deleted if it exists and the message is dropped and queued.
            if (message.getExpires() * 1000L < System.currentTimeMillis()) {
                File file = new File(FileUtil.getPathToFile(getContext(), message.getFilename()));
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                toUpdate.add(message);
                messages.remove(message);
            }
        }
        // All expired messages go to the view model in one call, an empty list when none expired.
        ViewModelManager.instance.getMessageViewModel().deleteItems(new ArrayList<>(toUpdate));
    }

    /**
     * Model description of the first car, or an empty string when there is no driver;
     * getFullModelName below works the same way for the full model name.
     */
    private String getModelName() {
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        return driver != null ? driver.getUserCars().get(0).getModelDescription() : "";
    }

    private String getFullModelName() {
        Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        return driver != null ? driver.getUserCars().get(0).getFullModelName() : "";
    }

    /**
     * Compares the server's EULA version with the last stored one, treating a blank stored value
     * as "1". Example: stored "3" and server "4" is newer, so the non-cancelable changed-EULA
     * dialog appears and its callback logs the user off; server "3" instead shows the pending
     * parking dialog.
     */
    private void checkEulaVer(String phone, String plate) {
        String oldEulaVer = SharedPrefsUtil.getSavedString("last_eula_version");
        if (oldEulaVer.trim().equals("")) {
            oldEulaVer = "1";
        }
        // One-element arrays let the callback write these locals; eulatxt keeps its fallback text
        // and version stays "0" if the response cannot be parsed.
        final String[] eulatxt = {"Error downloading EULA"};
        final boolean[] mustConfirmEula = {false};
        final String[] version = {"0"};
        final String finalOldEulaVer = oldEulaVer;
        Api.getInstance().getEula(new com.evlavo.champion.api.Callback() {
            @Override
            public void response(Object obj) {
                if (obj != null) {
                    try {
                        EULAResponse eularesponse = new Gson().fromJson((String) obj, EULAResponse.class);
                        eulatxt[0] = eularesponse.text;
                        version[0] = eularesponse.version;
                        try {
                            int newVer = Integer.parseInt(version[0]);
                            int oldVer = Integer.parseInt(finalOldEulaVer);
                            // A non-numeric version on either side throws before this test,
                            // leaving mustConfirmEula false, so no confirmation is forced.
                            if (newVer > oldVer) {
                                mustConfirmEula[0] = true;
                            }
                        } catch (NumberFormatException nfe) {
                            // version is not numeric
                        }
                        // Stored once the response parses, even when it was not newer or not
                        // numeric, so the next comparison starts from it.
                        SharedPrefsUtil.saveString("last_eula_version", version[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                DialogInterface.OnDismissListener o = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.i("onDismiss");
                        if (dialog instanceof EULAdialog) {
                            showEula(eulatxt[0], this, false);
                        } else {
                            EULAdialogShort eulaShort = (EULAdialogShort) dialog;
                            if (eulaShort.userHasConfirmed) {
                                Api.getInstance().confirmEULA(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException failure) {
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (lastParkingSlotDialog != null) {
                                                        lastParkingSlotDialog.show();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(Call call, Response httpResponse) throws IOException {
                                        String response = httpResponse.body().string();
                                        LogUtil.i("confirm eula response: " + response);
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (lastParkingSlotDialog != null) {
                                                        lastParkingSlotDialog.show();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, version[0], phone, plate, Config.getUuid(getContext()));
                            } else if (eulaShort.showEulaText) {
                                showEula(eulatxt[0], this, true);
                            } else {
                                CarChangeHelper.logOffAll(mFragmentsManager);
                            }
                        }
                    }
                };

                // Either the changed-EULA dialog appears or, on the UI thread, the parking dialog
                // built earlier is shown if one exists.
                if (mustConfirmEula[0]) {
                    showEulaAndLogout();
                } else {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lastParkingSlotDialog != null) {
                                lastParkingSlotDialog.show();
                            }
                        }
                    });
                }
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * showEulaText picks the full-text dialog, otherwise the short one. Both get the text and the
     * given dismiss listener, and nothing is shown once detached.
     */
    private void showEula(String text, DialogInterface.OnDismissListener o, boolean showEulaText) {
        LogUtil.i("showEula " + showEulaText);
        Context context = getContext();
        if (context == null) return;

        if (showEulaText) {
            EULAdialog eulaDialog = new EULAdialog(context, R.layout.dialog_layout_eula);
            eulaDialog.mEULAtext = text;
            eulaDialog.setOnDismissListener(o);
            eulaDialog.show();
        } else {
            EULAdialogShort eulaShort = new EULAdialogShort(context, R.layout.dialog_eula_short);
            eulaShort.mEULAtext = text;
            eulaShort.setOnDismissListener(o);
            eulaShort.show();
        }
    }

    /**
     * Not cancelable, so back or an outside touch cannot dismiss it; its callback logs off through
     * MainActivity only while the fragment is attached to one.
     */
    private void showEulaAndLogout() {
        Context context = getContext();
        if (context == null) return;

        EULAChangeddialog dialog = new EULAChangeddialog(context, R.layout.dialog_eula_changed, () -> {
            if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                return;
            }
            ((MainActivity) getActivity()).logOffFromUser();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Skips the write when the name and model already match the driver's first car; otherwise it
     * updates both and passes the login back through addItems.
     */
    private void updateVehicleName(SavedLogin savedLogin) {
        if (savedLogin.getCarName().equals(getModelName()) && savedLogin.getCarModel().equals(getFullModelName())) {
            return;
        }
        savedLogin.setCarName(getModelName());
        savedLogin.setCarModel(getFullModelName());
        ViewModelManager.instance.getmSavedLoginsViewModel().addItems(savedLogin);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
