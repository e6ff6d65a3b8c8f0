/*
 * Static helpers that move the app between cars and accounts. Switching car resets the view models
 * and the driver, stores the new plate and phone in shared preferences, and holds the UI. It then
 * chains a registration check into a driver-details request, and that result picks MainFragment or
 * MainFragmentSafety. Logging off removes one saved login, or clears everything and returns to
 * registration when at most one remains. The two unit tests scan the first service list of each
 * unit for known product names and set the car's flags during a switch.
 */
package com.evlavo.champion.helpers;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.Units;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.fragments.MainFragment;
import com.evlavo.champion.fragments.MainFragmentSafety;
import com.evlavo.champion.fragments.RegisterFragment;
import com.evlavo.champion.livedata.DriverViewModel;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CarChangeHelper {

    /**
     * Opens RegisterFragment in add-car mode and adds it to the back stack, so back returns to the
     * screen it was opened from.
     */
    public static void removeCarDataGoToLogin(FragmentsManager fragmentsManager, MainActivity activity) {

        Bundle extras = new Bundle();
        extras.putBoolean(RegisterFragment.IS_ADD_CAR_FRAGMENT, true);
        LogUtil.w("starting register fragment");
        fragmentsManager.applyReplacement(new Replacement(RegisterFragment.class)
                .withAnimation()
                .withArguments(extras).addToBackStack());

    }

    public static void removeCarDataGoToMain(FragmentActivity activity, FragmentsManager fragmentsManager, String plate, String phone) {

        LogUtil.i("removeCarDataGoToMain, license "+plate+", phone: "+phone);

        // The back stack is cleared here and again after the hold view is requested, before the
        // request chain below replaces the fragment.
        fragmentsManager.clearBackStack();

        // Marks car data as not ready before the view models are re-initialised; postValue
        // delivers on the main thread asynchronously, unlike the setValue used for the driver
        // below.
        ViewModelManager.instance.getCarChangeStatusViewModel().isDataReady().postValue(false);

        ViewModelManager.instance.init(activity);

        // An empty Driver replaces the old one, so observers stop seeing the previous car's data
        // while the new one loads.
        ViewModelManager.instance.getDriverViewModel().getDriver().setValue(new Driver());

        // Plate and phone are saved before any request starts; logOffThis and logOffAll later
        // rewrite the same keys.
        SharedPrefsUtil.saveString("licensePlate", plate);

        SharedPrefsUtil.saveString("userphone", phone);

        AlertHolder.getInstance().setPlate(plate);

        //hold the ui while the new car data is loading

        activity.runOnUiThread(() -> AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), activity));

        fragmentsManager.clearBackStack();

        //check the registration, then load the driver details

        Api.getInstance().importerCheckIfRegistered(phone, plate, new Callback<ResponseModel.ImporterCheckIfRegistered>() {
            // A failed registration check treats the user as not the main driver, shows the plain
            // MainFragment and skips the driver-details request.
            @Override
            public void error() {
                MainActivity.isMainDriver = false;
                fragmentsManager.applyReplacement(new Replacement(MainFragment.class));
            }

            @Override
            public void response(ResponseModel.ImporterCheckIfRegistered checkIfRegisteredResponse) {

                // isMainDriver has to be set before the details request, because the safety flag
                // computed in its response depends on it.
                if(checkIfRegisteredResponse.isOK()){
                    MainActivity.isMainDriver = checkIfRegisteredResponse.getUserRegistryStatus();
                }else{
                    MainActivity.isMainDriver = false;
                }

                Api.getInstance().getDriverDetails(new Callback<ResponseModel.getDriverDetailsResponse>() {
                    @Override
                    public void response(ResponseModel.getDriverDetailsResponse response) {

                        if (response.isOK()) {

                            // units may be null; both tests return false for a null list.
                            Units units = response.importerUserVehicleInfo.car.getUnits();

                            response.importerUserVehicleInfo.car.isElectric = testIfElectric(units == null ? null : units.unitArrayList, response.importerUserVehicleInfo.car.LiscencePlate);
                            // Safety needs both a matching service and main-driver status, so a
                            // car with the safety service but isMainDriver false gets isSafety
                            // false.
                            response.importerUserVehicleInfo.car.isSafety = testForSafety(units == null ? null : units.unitArrayList) && MainActivity.isMainDriver;

                            boolean isSafety = response.importerUserVehicleInfo.car.isSafety;
                            boolean isElectric = response.importerUserVehicleInfo.car.isElectric;
                            boolean newUI = !SharedPrefsUtil.getSavedBoolean("useOldUi");

                            // MainFragmentSafety is chosen only when the new UI is on and the car
                            // is safety or electric. Example: isSafety false, isElectric true,
                            // useOldUi false gives (true && false) || false = false, so the safety
                            // fragment is shown. With useOldUi true the plain fragment is shown.
                            if( !isSafety && !isElectric || !newUI ) {
                                fragmentsManager.applyReplacement(new Replacement(MainFragment.class));
                            }else{
                                fragmentsManager.applyReplacement(new Replacement(MainFragmentSafety.class));
                            }

                        } else {
                            // A non-OK details response takes the same path as a network error.
                            error();
                        }
                    }

                    @Override
                    public void error() {
                        MainActivity.isMainDriver = false;
                        fragmentsManager.applyReplacement(new Replacement(MainFragment.class));
                    }
                }, plate, Config.getUuid(), "1");
            }
        });

        // Started right after the request chain is queued, without waiting for its callbacks.
        IntentHelper.startFetcherGetDriver(App.instance);
    }

    /**
     * Removes one saved login and makes another the active one.
     */
    public static void logOffThis(FragmentsManager fragmentsManager, String emailOrPhone){

        LogUtil.d("logOffThis");

        // The list is read before deleteItem, so count still includes the login being removed; a
        // count of 0 or 1 means it is the last one, and everything is logged off.
        List<SavedLogin> list = ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().getValue();

        int count = list == null ? 0 : list.size();

        if(count <= 1){ //last one
            logOffAll(fragmentsManager);
            return;
        }

        ViewModelManager.instance.getmSavedLoginsViewModel().deleteItem(emailOrPhone);

        // Takes the first entry of the list fetched before deleteItem that is not the deleted login.
        SavedLogin savedLogin = null;
        for (SavedLogin login : list) {
            // Skips null entries and any login whose phone or plate equals emailOrPhone; with a
            // null emailOrPhone the first non-null entry is taken.
            if (login != null && !(emailOrPhone != null && (emailOrPhone.equals(login.getPhone()) || emailOrPhone.equals(login.getPlate())))) {
                savedLogin = login;
                break;
            }
        }
        String newMainLoggedAccountIdentifier = "";

        // Phone is checked after plate, so it wins when both exist: plate A and phone B give B.
        // With no candidate the identifier stays empty.
        if(savedLogin != null){

            if(savedLogin.getPlate() != null){
                newMainLoggedAccountIdentifier = savedLogin.getPlate();
            }

            if(savedLogin.getPhone() != null){
                newMainLoggedAccountIdentifier = savedLogin.getPhone();
            }

        }

        // The chosen identifier is stored under licensePlate even when it is a phone, and
        // userphone is always emptied.
        SharedPrefsUtil.saveString("licensePlate", newMainLoggedAccountIdentifier);
        SharedPrefsUtil.saveString("userphone", "");
    }

    /**
     * Resets the login flags and clears the back stack. It then empties the driver and all saved
     * logins, and shows RegisterFragment as a first login, not added to the back stack.
     */
    public static void logOffAll(FragmentsManager fragmentsManager){

        LogUtil.d("logOffAll");

        SharedPrefsUtil.saveBoolean("isLoggedIn", false);
        SharedPrefsUtil.saveString("licensePlate", "");
        // Resetting useOldUi to false means the next car switch starts with the new UI.
        SharedPrefsUtil.saveBoolean("useOldUi", false);

        fragmentsManager.clearBackStack();

        ViewModelManager.instance.getDriverViewModel().getDriver().setValue(new Driver());
        ViewModelManager.instance.getmSavedLoginsViewModel().deleteAll();

        Bundle extras = new Bundle();
        extras.putBoolean(RegisterFragment.IS_ADD_CAR_FRAGMENT, false);
        LogUtil.w("starting register fragment");
        fragmentsManager.applyReplacement(new Replacement(RegisterFragment.class)
                .withAnimation()
                .withArguments(extras));
    }

    /**
     * Overload that checks the driver held by the view model.
     */
    public static boolean testIfElectric(final ArrayList<Units.Unit> units, String plate) {
        return testIfElectric(units, plate, null);
    }

    /**
     * @param units - arrayList of Unit instances
     * @param plate - plate used to look up the saved fuel type when no current car is known
     * @param driver - driver to check, or null to use the driver view model
     * @return true if the car is electric and has the "seat diagnostic" service
     */
    public static boolean testIfElectric(final ArrayList<Units.Unit> units, String plate, Driver driver) {

        // Only the first Services entry of each unit is inspected. The car type check runs at the
        // first unit that has a service list, and a type other than 6 ends the test with false at
        // once, whatever later units hold.
        if (units == null) {
            return false;
        }

        for (Units.Unit unit : units) {

            if (unit.services != null && !unit.services.isEmpty()) {
                Units.Services services = unit.services.get(0);

                if (services != null && services.serviceArrayList != null) {

                    DriverViewModel driverViewModel = ViewModelManager.instance.getDriverViewModel();

                    Driver dvr;

                    // An explicit driver overrides the view model's driver.
                    if(driver == null){
                        dvr = driverViewModel == null ? null : driverViewModel.getDriver().getValue();
                    }else{
                        dvr = driver;
                    }

                    Car car = dvr == null ? null : dvr.getCurrentCar();

                    if(car != null){
                        if (car.type != 6) {
                            return false;
                        }
                    }else{

                        // Without a current car, the fuel type saved under SAVED_FUEL_TYPE plus
                        // the plate is used; -1 when nothing is saved, which fails the check.
                        int savedCarType = PreferenceHelper.getSharedPreferences().getInt("SAVED_FUEL_TYPE"+plate, -1);

                        if(savedCarType != 6){
                            return false;
                        }
                    }

                    for (Units.Service service : services.serviceArrayList) {
                        // Names are compared ignoring case, so "Seat Diagnostic" also matches.
                        if (service.ProductName.equalsIgnoreCase("seat diagnostic")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any unit's first service list holds either safety product name, with
     * case ignored; a null list or no match gives false.
     */
    public static boolean testForSafety(final ArrayList<Units.Unit> units) {

        if (units == null) {
            return false;
        }

        for (Units.Unit unit : units) {

            if (unit.services != null && !unit.services.isEmpty()) {
                Units.Services services = unit.services.get(0);

                if (services != null && services.serviceArrayList != null) {

                    for (Units.Service service : services.serviceArrayList) {
                        if (service.ProductName.equalsIgnoreCase("Seat Connect OS") || service.ProductName.equalsIgnoreCase("Champion Safety App")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
