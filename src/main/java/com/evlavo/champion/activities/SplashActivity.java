/*
 * Runs a launch animation while, for a logged-in user, it loads the driver's vehicle data in
 * parallel, then opens MainActivity either in login mode or in normal mode with the driver
 * attached. The animation listener sets animationFinished and onDriverLoadingFinished sets
 * loadingFinished, and start() acts only once both are true, so whichever finishes last triggers
 * navigation. Loading is a chain of calls: getDriverDetails, an alert-token check over saved
 * logins, an optional car-data fetch, continueLoginProcess with a registration check and an alert
 * fetch, then loadCarData for the delivered flag. When the server rejects the current plate, that
 * saved login is dropped and the lookup repeats with the next one stored in the local database.
 */
package com.evlavo.champion.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.ChampionCarDetails;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.ImporterDriver;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.Units;
import com.evlavo.champion.data.alerts.AlertApiHolder;
import com.evlavo.champion.database.SavedLoginDatabase;
import com.evlavo.champion.database.dao.SavedLoginDao;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.PreferenceHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.List;

import ly.count.android.sdk.Countly;

public class SplashActivity extends ParentActivity implements LifecycleOwner {

    private LottieAnimationView animationView;
    private ProgressBar progressBar;

    private SavedLoginDao savedLoginDao;

    /**
     * Plate and phone of the login being tried. They start from shared preferences and are
     * replaced by the next saved login when the server rejects the current one.
     */
    private String plate, phone;
    /**
     * Built only in continueLoginProcess. If it is still null when loading ends, the user is sent
     * to login instead of the main screen.
     */
    private Driver driver;

    /**
     * Push-message flags read from the launching intent and passed unchanged to MainActivity in
     * startNorm.
     */
    private boolean newMessage;
    private boolean newEngineMessage;
    /**
     * True once driver loading has ended by any path, or at once when no one is logged in. This is
     * one of the two gates checked in start().
     */
    private boolean loadingFinished = false;
    /**
     * Set when the splash animation ends. This is the other gate checked in start().
     */
    private boolean animationFinished = false;
    private boolean shouldStartLogIn = false;
    /**
     * Counts automatic retries after network errors in getDriverDetails. It is never reset, so at
     * most three automatic retries happen while the activity lives.
     */
    private int retryCounterForDriverDetails = 0;
    /**
     * Result of the safety test in continueLoginProcess, forwarded to MainActivity.
     */
    private boolean hasSafety = false;
    private boolean isElectric = false;
    private boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        plate = SharedPrefsUtil.getSavedString("licensePlate");
        phone = SharedPrefsUtil.getSavedString("userphone");
        savedLoginDao = SavedLoginDatabase.getDatabase(this).savedLoginModel();

        animationView = findViewById(R.id.splash_animation_view);
        progressBar = findViewById(R.id.splash_progressbar);

        // This listener supplies the animation half of the start() gate.
        animationView.addAnimatorListener(mAnimationListener);

        Intent callingIntent = getIntent();
        newMessage = callingIntent.getBooleanExtra("new_message_", false);
        newEngineMessage = callingIntent.getBooleanExtra("new_engine_message_", false);

        boolean isLoggedIn = SharedPrefsUtil.getSavedBoolean("isLoggedIn");
        LogUtil.w("got logged in " + isLoggedIn);

        // Without a login, loading counts as done immediately, so navigation to the login screen
        // waits only for the animation.
        if (isLoggedIn) {
            getDriverDetails();
        } else {
            shouldStartLogIn = true;
            loadingFinished = true;
        }
    }

    /**
     * Marks loading as done and picks the route from whether a driver was built: null means the
     * login screen. If the animation is still running, start() returns early and onAnimationEnd
     * calls it again later.
     */
    public void onDriverLoadingFinished() {
        loadingFinished = true;
        if (driver != null) {
            shouldStartLogIn = false;
            start();
        } else {
            shouldStartLogIn = true;
            start();
        }
    }

    /**
     * Called from both completion paths and proceeds only when both flags are set. Example:
     * loading ends after one second and the animation after three; the first call returns, the
     * second navigates.
     */
    private synchronized void start() {
        if (!(animationFinished & loadingFinished)) {
            return;
        }
        if (shouldStartLogIn) {
            startLogOn();
        } else {
            loadCarData();
        }
    }

    /**
     * Opens MainActivity in normal mode with the message flags, the safety flag, the delivered
     * flag and the driver when one exists. It then finishes the splash so that pressing back does
     * not return to it.
     */
    private void startNorm(boolean isCarDelivered) {
        LogUtil.e("startnorm");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("must_log_in", false);
        intent.putExtra("new_message_", newMessage);
        intent.putExtra("new_engine_message_", newEngineMessage);
        intent.putExtra("extra_has_safety", hasSafety);
        intent.putExtra("extra_car_delivered", isCarDelivered);
        if (driver != null) {
            intent.putExtra("driver", driver);
        }
        startActivity(intent);

        finish();
    }

    /**
     * Fetches car details for the current plate to learn whether the car was delivered. A rejected
     * response or a network error still opens the main screen, with delivered set to false.
     */
    private void loadCarData() {
        Callback<ResponseModel.GetCarDetails> callback = new Callback<ResponseModel.GetCarDetails>() {
            @Override
            public void response(ResponseModel.GetCarDetails response) {
                if (response.isOK()) {
                    ChampionCarDetails details = response.getDetailstoCar();
                    if (details != null) {
                        try {
                            startNorm(details.getCarDelivered());
                            // Posts the driver to the shared driver view model used by the screens
                            // that startNorm opens.
                            ViewModelManager.instance.getDriverViewModel().getDriver().postValue(driver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    error();
                }
            }

            @Override
            public void error() {
                startNorm(false);
            }
        };

        Api.getInstance().getCarDetails(callback, Config.getUuid(this), plate, SharedPrefsUtil.getSavedString("userphone"));
    }

    /**
     * Opens MainActivity with must_log_in set and no driver data, then finishes the splash.
     */
    private void startLogOn() {
        LogUtil.e("startlogon");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("must_log_in", true);
        startActivity(intent);
        finish();
    }

    Animator.AnimatorListener mAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animationFinished = true;
            // Listeners are removed before cancelAnimation so that cancelling delivers no further
            // callbacks to this listener.
            animationView.removeAllAnimatorListeners();
            animationView.cancelAnimation();

            // If data is still loading, the progress bar shows after the animation until
            // onDriverLoadingFinished calls start().
            if (!loadingFinished) {
                progressBar.setVisibility(View.VISIBLE);
            }
            start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    };

    @Override
    protected void onStart() {
        isActive = true;
        super.onStart();
        // Forwards the activity lifecycle to the Countly analytics SDK for session tracking.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        isActive = false;
        Countly.sharedInstance().onStop();
        super.onStop();
    }

    /**
     * Removes saved logins that have no alerts token; posts true when none with a token is left.
     */
    private LiveData<Boolean> needToForceReLogin() {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        // Runs on a background thread because it reads preferences and queries and deletes
        // saved-login rows. Results go out through postValue, which may be called off the main
        // thread.
        Thread thread = new Thread(() -> {
            // The check applies only when the per-plate HasAlertsToken_ flag is true, which is its
            // default when unset. Otherwise false is posted.
            boolean needToForceReLogin = SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + plate, true);
            if (needToForceReLogin) {
                String alertToken = SharedPrefsUtil.getSavedString("userToken_" + plate, "");
                if (alertToken == null || alertToken.isEmpty()) {

                    // The current plate has no token, so its saved login is removed and the
                    // remaining ones are scanned, deleting each one that lacks a token. Example:
                    // current P (no token), then A (no token), then B (token): P and A are deleted
                    // and false is posted at B. If B also lacked a token, all three are deleted
                    // and true is posted.
                    savedLoginDao.deleteSavedLogin(plate);
                    SavedLogin sl = getNextSavedLogin();
                    while (sl != null) {
                        alertToken = SharedPrefsUtil.getSavedString("userToken_" + sl.getPlate(), "");
                        if (alertToken == null || alertToken.isEmpty()) {
                            savedLoginDao.deleteSavedLogin(sl.getPlate());
                            sl = getNextSavedLogin();
                        } else {
                            data.postValue(false);
                            return;
                        }
                    }

                    data.postValue(true);
                } else {
                    data.postValue(false);
                }
            } else {
                data.postValue(false);
            }
        });
        thread.start();
        return data;
    }

    /**
     * Builds the driver from the matched saved driver and the vehicle info, then asks the server
     * whether this user is the main driver before it fetches alerts and ends loading.
     */
    private void continueLoginProcess(ImporterDriver savedDriver, ResponseModel.getDriverDetailsResponse response) {
        driver = new Driver();
        String plateId = response.importerUserVehicleInfo.car.PlatformId;
        driver.setFirstName(savedDriver.getFirstName());
        driver.setSurName(savedDriver.getSurName());

        driver.setLicense(response.importerUserVehicleInfo.Plate);

        driver.setPhone(savedDriver.phone);
        driver.setEmail(response.importerUserVehicleInfo.UserEmail);
        driver.setAdditionalDrivers(response.importerUserVehicleInfo.Drivers.getImporterdriver());

        Units units = response.importerUserVehicleInfo.car.getUnits();

        // This first safety test uses MainActivity.isMainDriver as it stands before the
        // registration check. Both flags are computed again in the callback once that value is
        // updated.
        response.importerUserVehicleInfo.car.isSafety = CarChangeHelper.testForSafety(units == null ? null : units.unitArrayList) && MainActivity.isMainDriver;
        response.importerUserVehicleInfo.car.isElectric = CarChangeHelper.testIfElectric(units == null ? null : units.unitArrayList, response.importerUserVehicleInfo.Plate, driver);

        hasSafety = response.importerUserVehicleInfo.car.isSafety;

        // When the driver already lists cars, only the first car receives the new address and
        // coordinates.
        if (driver.getUserCars().isEmpty()) {
            LogUtil.i("creating new car");
            driver.putUserCar(response.importerUserVehicleInfo.car);

        } else {
            LogUtil.i("adding data to existing");
            driver.getUserCars().get(0).Address = response.importerUserVehicleInfo.car.Address;
            driver.getUserCars().get(0).Lat = response.importerUserVehicleInfo.car.Lat;
            driver.getUserCars().get(0).Lon = response.importerUserVehicleInfo.car.Lon;
        }


        // Uses the phone and plate from shared preferences, not the plate and phone fields, which
        // may have moved to another saved login.
        Api.getInstance().importerCheckIfRegistered(
                SharedPrefsUtil.getSavedString("userphone"), SharedPrefsUtil.getSavedString("licensePlate"),

                new Callback<ResponseModel.ImporterCheckIfRegistered>() {
                    @Override
                    public void response(ResponseModel.ImporterCheckIfRegistered registeredResponse) {
                        if (registeredResponse.isOK()) {
                            driver.setMainDriver(registeredResponse.getUserRegistryStatus());
                            MainActivity.isMainDriver = registeredResponse.getUserRegistryStatus();
                        } else {
                            driver.setMainDriver(false);
                            MainActivity.isMainDriver = false;
                        }
                        response.importerUserVehicleInfo.car.isSafety = CarChangeHelper.testForSafety(units == null ? null : units.unitArrayList)
                                && MainActivity.isMainDriver;
                        response.importerUserVehicleInfo.car.isElectric = CarChangeHelper.testIfElectric(units == null ? null : units.unitArrayList, response.importerUserVehicleInfo.car.LiscencePlate);
                        hasSafety = response.importerUserVehicleInfo.car.isSafety;
                        // Loading ends only after alert data arrives. A false result drops the
                        // driver, so the user is routed to login.
                        AlertApiHolder.getInstance().getAlertData(plateId, phone, plate).observe(SplashActivity.this, data -> {
                            if (!data) {
                                driver = null;
                            }
                            onDriverLoadingFinished();
                        });

                    }

                    // On a network failure the user is treated as not the main driver. The driver
                    // is kept and also posted to the view model when one exists.
                    @Override
                    public void error() {
                        driver.setMainDriver(false);
                        MainActivity.isMainDriver = false;
                        onDriverLoadingFinished();
                        if (ViewModelManager.instance.getDriverViewModel() != null) {
                            ViewModelManager.instance.getDriverViewModel().getDriver().postValue(driver);
                        }
                    }
                }
        );


    }

    /**
     * Requests details for the current plate and dispatches on the outcome. An OK response is
     * matched to the stored phone and checked for alert tokens, a rejected one moves to the next
     * saved login, and a network error retries.
     */
    private void getDriverDetails() {
        LogUtil.i("getDriverDetails");

        Callback<ResponseModel.getDriverDetailsResponse> callback = new Callback<ResponseModel.getDriverDetailsResponse>() {
            @Override
            public void response(ResponseModel.getDriverDetailsResponse response) {

                if (response.isOK()) {
                    // Find the logged-in user among the vehicle's drivers
                    ImporterDriver savedDriver = findDriver(response.importerUserVehicleInfo.Drivers.getImporterdriver());
                    // A forced re-login, or no driver with the stored phone, ends loading without
                    // building a driver, which routes to login.
                    needToForceReLogin().observe(SplashActivity.this, forceReLogin -> {
                        if (forceReLogin || savedDriver == null) {
                            onDriverLoadingFinished();
                        } else {
                            // A saved fuel type for this plate counts as car data already loaded.
                            // A value of -1 starts a fetch, and the result is awaited through the
                            // data-load monitor.
                            int fuelType = PreferenceHelper.getSharedPreferences().getInt("SAVED_FUEL_TYPE" + plate, -1);
                            if (fuelType != -1) {
                                continueLoginProcess(savedDriver, response);
                            } else {
                                LiveData monitor = ViewModelManager.instance.getDataLoadFinishMonitor();
                                ViewModelManager.instance.getDataLoadFinishMonitor().observe(SplashActivity.this, dataLoaded -> {
                                    // Null is the monitor's reset state and is ignored. The first
                                    // non-null value removes this observer and resets the monitor
                                    // to null, so a later observer does not react to this result.
                                    if (dataLoaded != null) {
                                        monitor.removeObservers(SplashActivity.this);
                                        ViewModelManager.instance.getDataLoadFinishMonitor().postValue(null);
                                        if (dataLoaded) {
                                            continueLoginProcess(savedDriver, response);
                                        } else {
                                            try {
                                                // Retry runs the whole lookup again; close ends
                                                // loading without a driver.
                                                new RegularDialog.Builder(SplashActivity.this, false)
                                                        .setTitle(UiUtil.getStringSafe(R.string.network_error))
                                                        .setMessage(UiUtil.getStringSafe(R.string.app_server_down))
                                                        .setCancelable(false)
                                                        .setPositiveButton(UiUtil.getStringSafe(R.string.retry), (dialog, which) -> {
                                                            getDriverDetails();
                                                        }).setNegativeButton(UiUtil.getStringSafe(R.string.close), (dialog, which) -> {
                                                    dialog.dismiss();
                                                    onDriverLoadingFinished();
                                                }).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // The fetch is started only after the observer above has been
                                // registered.
                                IntentHelper.startFetcherGetCarDetails();
                            }

                        }
                    });
                } else {
                    LogUtil.d("Response getDriverDetails ERROR");
                    // With no plate stored there is no saved login to fall back to.
                    if (plate.isEmpty()) {
                        LogUtil.d("Alex - onDriverLoadingFinished");
                        onDriverLoadingFinished();
                    } else {
                        // Drop this saved login and try the next one
                        LogUtil.d("Alex - logOffThis( " + plate + " )");
                        // Each rejection deletes one saved login, so the chain of lookups ends
                        // when the table is empty. Example: plate A is rejected and B is stored; A
                        // is deleted, plate and phone switch to B, and the lookup runs again.
                        savedLoginDao.deleteSavedLogin(plate);
                        SavedLogin sl = getNextSavedLogin();
                        driver = null;
                        if (sl == null) {
                            onDriverLoadingFinished();
                        } else {
                            plate = sl.getPlate();
                            phone = sl.getPhone();
                            getDriverDetails();
                        }
                    }
                }
            }

            @Override
            public void error() {

                // Allows up to three immediate retries, four attempts in all. After that a dialog
                // offers a manual retry; another failure shows the dialog again because the
                // counter stays at three.
                if (retryCounterForDriverDetails < 3) {
                    retryCounterForDriverDetails++;
                    getDriverDetails();
                } else {
                    try {
                        new RegularDialog.Builder(SplashActivity.this, false)
                                .setTitle(UiUtil.getStringSafe(R.string.network_error))
                                .setMessage(UiUtil.getStringSafe(R.string.app_server_down))
                                .setCancelable(false)
                                .setPositiveButton(UiUtil.getStringSafe(R.string.retry), (dialog, which) -> {
                                    getDriverDetails();
                                }).setNegativeButton(UiUtil.getStringSafe(R.string.close), (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.d("Response getDriverDetails FAIL");
            }
        };


        Api.getInstance().getDriverDetails(callback, plate, Config.getUuid(this), "1");
    }


    /**
     * Returns the first row of the saved-login table, or null when the query gives null or no
     * rows. Callers delete the returned row before asking again in order to move on.
     */
    private SavedLogin getNextSavedLogin() {
        List<SavedLogin> list = savedLoginDao.getAllSavedLoginList();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the first driver whose phone equals the current phone field, or null when none
     * matches.
     */
    private ImporterDriver findDriver(List<ImporterDriver> driverDetails) {
        for (ImporterDriver importerDriver : driverDetails) {
            if (importerDriver.getPhone().equals(phone)) {
                return importerDriver;
            }
        }
        return null;
    }
}
