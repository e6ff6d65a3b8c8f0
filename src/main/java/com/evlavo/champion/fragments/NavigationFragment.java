/*
 * Builds the app's main menu screen, where each row either opens another screen or runs an account
 * or settings action. findViews binds every row and both switches to fields, and afterViewsFound
 * then attaches their listeners, so it depends on findViews having run first. Most rows push a
 * fragment through mFragmentsManager with addToBackStack, so Back returns to this menu. The other
 * rows act directly: they restore the old design, save the car-location flag, open the user-guide
 * PDF or log out and wipe local data. Which rows show depends on the current car in
 * DriverViewModel and on MainActivity.isMainDriver, and the footer shows a build label.
 */
package com.evlavo.champion.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evlavo.champion.App;
import com.evlavo.champion.Constant;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.fragments.parking.AddEditParkingFragment;
import com.evlavo.champion.fragments.warningLights.WarningLightsFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.livedata.DriverViewModel;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NavigationFragment extends ParentFragment {
    /**
     * Row views assigned in findViews and given click listeners in afterViewsFound; they stay null
     * until findViews runs.
     */
    private View personalDetails, myMessages, myBenefits, myParking, carLocation, showrooms, specsModels, articles;
    private View tips, indicatorLights, orderTow, serviceCenters, addCar, userGuide, instructionMovies, contactUs, showEula;
    private View accident, carBook, disconnect, chargingStation, addInsurance, accessoryInstallers;
    /**
     * mySafetyData reacts only when switched off, and carLocationSwitch mirrors
     * MainActivity.myCarLocationUIData.
     */
    private SwitchCompat mySafetyData, carLocationSwitch;
    private TextView versionTV;


    /**
     * No arguments are read, so the bundle is ignored.
     */
    @Override
    public void hasArguments(Bundle args) {
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void findViews(View v) {
        // set action bar title
        setActionBarTitle("");
        // Change the background to dark
        setMainBackGround(R.drawable.bg_dark_gradient);

        // assign views
        personalDetails = v.findViewById(R.id.personal_details);
        myMessages = v.findViewById(R.id.my_messages);
        myBenefits = v.findViewById(R.id.my_benefits);
        mySafetyData = v.findViewById(R.id.my_safety_data);
        myParking = v.findViewById(R.id.my_parking);
        carLocation = v.findViewById(R.id.car_location);
        carLocationSwitch = v.findViewById(R.id.my_car_location_switch);
        carBook = v.findViewById(R.id.car_book);
        accessoryInstallers = v.findViewById(R.id.nav_accessory_installers);
        showrooms = v.findViewById(R.id.showrooms);
        specsModels = v.findViewById(R.id.specs_models);
        articles = v.findViewById(R.id.articles);
        tips = v.findViewById(R.id.tips);
        indicatorLights = v.findViewById(R.id.indicator_lights);
        accident = v.findViewById(R.id.accident);
        orderTow = v.findViewById(R.id.order_tow);
        serviceCenters = v.findViewById(R.id.service_centers);
        addCar = v.findViewById(R.id.add_car);
        userGuide = v.findViewById(R.id.user_guide);
        instructionMovies = v.findViewById(R.id.instruction_movies);
        chargingStation = v.findViewById(R.id.charging_stations);
        contactUs = v.findViewById(R.id.contact_us);
        showEula = v.findViewById(R.id.show_eula);
        disconnect = v.findViewById(R.id.disconnect);
        versionTV = v.findViewById(R.id.version_tv);
        addInsurance = v.findViewById(R.id.add_insurance);
        // A null live-data value, before anything was set, leaves the switch off. The change
        // listener is attached only later, so this initial setChecked writes nothing back to prefs
        // or live data.
        carLocationSwitch.setChecked(((MainActivity)requireActivity()).myCarLocationUIData.getValue() == Boolean.TRUE);

        View navSafety = v.findViewById(R.id.nav_safety);
        View navSafetySpace = v.findViewById(R.id.nav_safety_space);
        // The safety section is shown only to the main driver; the null checks let a layout
        // without these ids pass silently.
        if (navSafety != null) navSafety.setVisibility(MainActivity.isMainDriver ? View.VISIBLE : View.GONE);
        if (navSafetySpace != null) navSafetySpace.setVisibility(MainActivity.isMainDriver ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        MainActivity.navBarHelper.setSelection(4);
        toggleHamburgerMenu(false);

        // set on click listeners
        personalDetails.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(DriversDetailsFragment.class).addToBackStack().removeAnimation()));

        myMessages.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(MyMessagesFragment.class).addToBackStack().removeAnimation()));

        myBenefits.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(MyDiscountsFragment.class).addToBackStack().removeAnimation()));

        // Only unchecking acts; checking is a no-op. Continue stores useOldUi and restarts the
        // app, and Cancel re-checks the switch. That re-check fires this listener again with
        // isChecked true, which does nothing, so there is no dialog loop.
        mySafetyData.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == false) {
                AlertHelper.getInstance().showAlertDialog(
                        UiUtil.getStringSafe(R.string.my_driving_details),
                        UiUtil.getStringSafe(R.string.old_design_dialog),
                        UiUtil.getStringSafe(R.string.contin),
                        (dialog, which) -> {
                            SharedPrefsUtil.saveBoolean("useOldUi", true);
                            ((MainActivity) getActivity()).restartApp();
                        },
                        UiUtil.getStringSafe(R.string.cancel),
                        (dialog, which) -> {
                            mySafetyData.setChecked(true);
                            dialog.dismiss();
                        }
                );
            }
        });
        myParking.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(AddEditParkingFragment.class).addToBackStack().removeAnimation()));

        carLocation.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(CarLocationFragment.class).addToBackStack().removeAnimation()));

        // Each toggle updates the shared live data for observers now and persists LOCATION_UI so
        // the choice survives a restart.
        carLocationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ((MainActivity)requireActivity()).myCarLocationUIData.setValue(isChecked);
            SharedPrefsUtil.saveBoolean("LOCATION_UI", isChecked);
        });

        carBook.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(CarBookFragment.class).addToBackStack().removeAnimation()));

        accessoryInstallers.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(AccessoryInstallersFragment.class).withAnimation().addToBackStack(). removeAnimation()));

        showrooms.setOnClickListener(view -> {
            Bundle b = new Bundle();
            // Showrooms reuse ServiceCentersFragment and differ from the service-centers row only
            // by this sales_first flag and the animation call.
            b.putBoolean("sales_first", true);
            mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().withArguments(b).addToBackStack().removeAnimation());
        });

        specsModels.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(SpecsFragment.class).addToBackStack().removeAnimation()));

        articles.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(ReportsFragment.class).addToBackStack().removeAnimation()));

        tips.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(RecommendationsFragment.class).addToBackStack().removeAnimation()));

        indicatorLights.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(WarningLightsFragment.class).addToBackStack().removeAnimation()));

        accident.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(AccidentFragment.class).addToBackStack().removeAnimation()));

        orderTow.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(OrderTowFragment.class).addToBackStack().removeAnimation()));

        serviceCenters.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).addToBackStack().removeAnimation()));

        addCar.setOnClickListener(view -> {
            // Adding a car hands off to CarChangeHelper with the fragments manager and the host
            // activity; no fragment is pushed here.
            CarChangeHelper.removeCarDataGoToLogin(mFragmentsManager, ((MainActivity) getActivity()));

        });

        userGuide.setOnClickListener(view -> {
            // The link is built on the CMS server base from Constant, so it follows whichever
            // server that returns.
            String url = Constant.getEvlavoCMSSrvrUrl() + "/cms/api.php?action=getUserGuideForPhone&brand=3";
            LogUtil.i("downloading: " + url);

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Setting the MIME type offers the link only to apps that declare PDF handling. If
            // none exists, startActivity throws and the plain link is offered to any app that can
            // view it instead.
            i.setDataAndType(Uri.parse(url), "application/pdf");
            // Try to show it
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                // The second try drops the PDF MIME type. If it also throws, the tap only logs the
                // stack trace and nothing opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        instructionMovies.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(GuidnaceVideosFragment.class).addToBackStack().removeAnimation()));

        DriverViewModel driverViewModel = ViewModelManager.instance.getDriverViewModel();
        // Each link in the chain is checked, so with no view model, no driver or no current car,
        // both rows keep their layout visibility.
        if (driverViewModel != null && driverViewModel.getDriver().getValue() != null && driverViewModel.getDriver().getValue().getCurrentCar() != null) {
            Car car = driverViewModel.getDriver().getValue().getCurrentCar();

            // Only car types 5 and 6 show the charging row; other types leave it at the layout's
            // visibility rather than hiding it.
            if (car.type == 6 || car.type == 5) {
                chargingStation.setVisibility(View.VISIBLE);
            }

            // Cars flagged as having no GPS unit lose the car-location row. The switch is a
            // separate view and is not hidden here.
            if (car.isNoGPSUnit()) {
                carLocation.setVisibility(View.GONE);
            }
        }


        chargingStation.setOnClickListener(view -> {
            // The car is read again at tap time from the same view model, so if the driver's
            // current car changed to another type after this screen was built, the tap does
            // nothing.
            if (driverViewModel != null && driverViewModel.getDriver().getValue() != null && driverViewModel.getDriver().getValue().getCurrentCar() != null && (driverViewModel.getDriver().getValue().getCurrentCar().type == 6 || driverViewModel.getDriver().getValue().getCurrentCar().type == 5)) {
                mFragmentsManager.applyReplacement(new Replacement(ElectricStationFragment.class).removeAnimation().addToBackStack());
            }
        });

        addInsurance.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(AddInsuranceWebFragment.class).withAnimation().addToBackStack()));

        contactUs.setOnClickListener(view -> mFragmentsManager.applyReplacement(new Replacement(ContactFragment.class).removeAnimation().addToBackStack()));

        showEula.setOnClickListener(v -> {
            // show eula
            MainActivity act = ((MainActivity) getActivity());
            // While MainActivity's mWaitingForEula flag is true, taps are ignored, so repeated
            // presses don't call getEulaText again.
            if (!act.mWaitingForEula) {
                act.getEulaText();
            }
        });

        // The dialog has no title, and No has a null listener, so it only closes the dialog.
        disconnect.setOnClickListener(v -> AlertHelper.getInstance().showAlertDialog(null, UiUtil.getStringSafe(R.string.do_you_want_to_exit),
                UiUtil.getStringSafe(R.string.yes), (dialog, which) -> {
                    // clear login data
                    CarChangeHelper.logOffAll(mFragmentsManager);
                    // The push unregister is asynchronous and its callbacks only log. The try
                    // block keeps a thrown exception from stopping the local cleanup, which
                    // proceeds without waiting for the server.
                    try{
                        mApi.unRegisterForPush(Config.getUuid(App.instance), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtil.w("FORGET FAIL");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                LogUtil.i("FORGET OK");
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Remove all locally saved picture paths
                    ViewModelManager.instance.getPicturePathViewModel().deleteAll();
                    // Remove all local parking slots saved
                    ViewModelManager.instance.getParkingSlotViewModel().deleteAll();
                    //delete all messages
                    ViewModelManager.instance.getMessageViewModel().deleteAll();
                    // restart MainActivity in a new task and exit current one
                    Intent i = new Intent(App.instance, MainActivity.class);
                    // NEW_TASK is needed because the intent is built on the application context,
                    // not an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // finishAffinity closes every activity in this task before the fresh
                    // MainActivity starts, so no logged-in screen remains on the back stack.
                    getActivity().finishAffinity();
                    startActivity(i);
                }, UiUtil.getStringSafe(R.string.no), null));

        // show version name and server type
        int currServerType = App.instance.getServerType();
        String serverTypeName = "";

        // Server type 0 adds " qa", 1 adds " preprod", and any other value leaves the suffix
        // empty. The leading space separates it from "production".
        switch (currServerType) {
            case 0:
                serverTypeName = " qa";
                break;
            case 1:
                serverTypeName = " preprod";
                break;
        }

        String str = Constant.isDebugMode() == true ? "debug" : "production" + serverTypeName;
        String versionName = "V 1.2.160_Seat " + str;
        versionTV.setText(versionName);
    }
}
