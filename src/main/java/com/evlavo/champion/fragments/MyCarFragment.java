/*
 * Shows the driver's current car as a picture, a licence plate, a spinner of cars from saved
 * logins, and a list of detail rows. onCreateView subscribes mObserver to the driver LiveData.
 * Once the driver has a current car with a fuel type, mObserver builds the rows through
 * getCarItems and only then subscribes mLoginObserver, which fills the spinner. Picking a
 * different plate in the spinner hands the switch to CarChangeHelper. afterViewsFound sets up the
 * list and watches stored picture paths for the plate saved under "licensePlate"; when no matching
 * local file exists, it starts a download from a saved or newly requested URL. The flags
 * hasDetails, hasError and hasCarLocation are shared between the observers, delayed callbacks and
 * getCarItems.
 */
package com.evlavo.champion.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.adapters.MyCarRecyclerAdapter;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.MyCarItem;
import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.services.MediaDownloaderService;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.FileUtil;
import com.evlavo.champion.utils.LicencePlateUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.TextParserUtil;
import com.evlavo.champion.utils.UiUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCarFragment extends ParentFragment {

    public static String WINDOW_NAME = "הרכב שלי";

    private TextView tvLicense;

    private ImageView      ivCarPic;
    private MaterialSpinner spCars;
    private RecyclerView   mRecyclerView;

    /**
     * Set from the current car's GPS flag in mObserver just before getCarItems runs. getCarItems
     * reads it to decide on the mileage row, so that order must be kept.
     */
    private boolean hasCarLocation = false;
    /**
     * False while the driver or car data is incomplete. The 5-second delayed checks read it, so a
     * valid update that arrives within that window cancels the pop and the error dialog.
     */
    private boolean hasDetails;
    /**
     * Set once mLoginObserver finds no spinner items. It then keeps mObserver from dismissing that
     * error dialog and keeps a second error dialog from opening.
     */
    private boolean hasError       = false;

    /**
     * Handles changes of the driver details and fills the car details list.
     */
    final Observer<Driver> mObserver = new Observer<Driver>() {
        @Override
        public void onChanged(Driver driver) {
            LogUtil.d("onChanged");
            if (driver == null) {
                // driver not found. wait some seconds, then show error and go back
                hasDetails = false;
                // If a dialog is already on screen, no wait view or delayed check is added, so
                // repeated null updates do not stack timers.
                if (AlertHelper.getInstance().isAlertShowing()) {
                    return;
                }
                AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                // isAdded keeps the callback from using the fragment manager after the fragment
                // has gone. Re-reading hasDetails lets a valid update made meanwhile cancel the
                // exit.
                new Handler().postDelayed(() -> {
                    if (isAdded() && !hasDetails) {
                        mFragmentsManager.popBackStack();
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
                    }
                }, 5000);
                return;
            }
            Car drv = driver.getCurrentCar();
            // A car without a fuel type is handled exactly like a missing car, with the same wait
            // and the same delayed exit.
            if (drv == null || drv.fuelType == null || drv.fuelType.trim().isEmpty()) {
                // car details missing. wait some seconds, then show error and go back
                hasDetails = false;
                if (AlertHelper.getInstance().isAlertShowing()) {
                    return;
                }
                AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                new Handler().postDelayed(() -> {
                    if (isAdded() && !hasDetails) {
                        mFragmentsManager.popBackStack();
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
                    }
                }, 5000);
                return;
            }
            hasDetails = true;
            // When hasError is set, the error dialog from mLoginObserver stays up and its dismiss
            // action still pops the screen.
            if (!hasError) {
                AlertHelper.getInstance().dismissAlertDialog();
                AlertHelper.getInstance().releaseView();
            }

            if (driver.getCurrentCar() != null) {
                // Inverts isNoGPSUnit, so a car with a GPS unit gets hasCarLocation true, and
                // getCarItems then shows the mileage row.
                hasCarLocation = !drv.isNoGPSUnit();
            }

            // now that the driver data is valid we can continue with details
            ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().observe(MyCarFragment.this, mLoginObserver);
            try {
                // Each valid driver update installs a fresh adapter with freshly built rows. Any
                // exception while building them is printed, and the previous list stays in place.
                mRecyclerView.setAdapter(new MyCarRecyclerAdapter(getContext(), mFragmentsManager, getCarItems(drv), hasCarLocation));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the cars spinner from the saved logins and switches to the selected car.
     */
    final Observer<List<SavedLogin>> mLoginObserver = new Observer<List<SavedLogin>>() {
        @Override
        public void onChanged(List<SavedLogin> savedLogins) {
            if (savedLogins == null) {
                return;
            }
            LogUtil.e("Logins onchanged, size " + savedLogins.size());
            // Reads the driver's current value instead of waiting for one. With no driver or no
            // user cars, the spinner is left untouched.
            Driver drv = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
            if (drv == null || drv.getUserCars().isEmpty()) {
                return;
            }
            String       currentCarInfoPlate    = null;
            int          currentlySelectedCar   = 0;
            int          cars                   = savedLogins.size();
            String[]     carsWithCorrectFormat  = new String[cars];
            List<String> spinnerItems           = new ArrayList<>();
            String       carShortName;
            // Each login becomes "name plate-with-dashes". The selected index starts at 0 and
            // becomes the index of any login whose plate equals the plate of the driver's first
            // user car; if several match, the last one wins.
            for (int i = 0; i < cars; i++) {
                carShortName              = savedLogins.get(i).getCarName() + " " + LicencePlateUtil.addDashes(savedLogins.get(i).getPlate());
                carsWithCorrectFormat[i]  = carShortName;
                currentCarInfoPlate       = drv.getUserCars().get(0).LiscencePlate;
                if (savedLogins.get(i).getPlate().equals(currentCarInfoPlate)) {
                    tvLicense.setText(LicencePlateUtil.addDashes(currentCarInfoPlate));
                    currentlySelectedCar = i;
                }
            }
            String newItem;
            // Strips the trailing plate so the spinner shows names only. For example, "Blue Van
            // 12-345-67" becomes "Blue Van ".
            for (String acf : carsWithCorrectFormat) {
                newItem = splitVehicleText(acf);
                spinnerItems.add(newItem);
            }
            // This list can only be empty when savedLogins is empty, because every login adds
            // exactly one item.
            if (spinnerItems.isEmpty()) {
                // if no login found - exit
                if (!hasError) {
                    // Dismissing the dialog pops this screen.
                    AlertHelper.getInstance().showAlertMessageDialog(getString(R.string.error_accured), (dialog, which) -> {
                        mFragmentsManager.popBackStack();
                    });
                }
                hasError = true;
                return;
            }
            spCars.setItems(spinnerItems);
            spCars.setBackgroundColor(Color.TRANSPARENT);
            spCars.setSelectedIndex(currentlySelectedCar);
            // The current plate is read again from the driver at selection time; if that read
            // fails, the selection is ignored. Only a selected plate equal to the current one
            // counts as the same car.
            spCars.setOnItemSelectedListener((view, position, id, item) -> {
                String currentPlate;
                String newSelectedPlate;
                try {
                    currentPlate       = ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getCurrentCar().LiscencePlate;
                    tvLicense.setText(currentPlate);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The position indexes savedLogins directly, which works because the spinner items
                // were built one per login in the same order.
                newSelectedPlate = savedLogins.get(position).getPlate();
                LogUtil.i("Car Selection - plate = " + newSelectedPlate);
                LogUtil.i("Car Selection - currentPlate =  " + currentPlate);
                if (newSelectedPlate.equals(currentPlate)) {
                    // nothing to do
                    LogUtil.i("selected same");
                    return;
                }

                String phone = savedLogins.get(position).getPhone();

                // A different plate hands that plate and the login's phone to CarChangeHelper. The
                // logins observer is then detached so later list changes do not rebuild the
                // spinner during the switch.
                CarChangeHelper.removeCarDataGoToMain(getActivity(), mFragmentsManager, newSelectedPlate, phone);

                // remove observer of this
                ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
            });
        }
    };

    /**
     * Drops the last word (the licence plate) from the spinner text of a car.
     */
    private String splitVehicleText(String fullText) {
        // Splits on single spaces and drops the last token. "Blue Van 12-345-67" gives "Blue Van "
        // with a trailing space. "Van 12-345-67" gives "Van". Text with no space is returned
        // unchanged. Consecutive spaces produce empty tokens, and these count as words.
        String[] cutted = fullText.split(" ");
        if (cutted.length == 2) {
            return cutted[0];
        } else if (cutted.length > 2){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cutted.length - 1; i++) {
                sb.append(cutted[i]).append(" ");
            }
            return sb.toString();
        }
        return fullText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment itself, not its view, is the lifecycle owner here. The subscription
        // therefore outlives the view, which is why onDestroyView removes it explicitly.
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, mObserver);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.w("ondestroyview");
        // Both observers are detached here. mLoginObserver was attached from inside mObserver with
        // the fragment as owner, so without this it would keep updating views that no longer
        // exist.
        ViewModelManager.instance.getDriverViewModel().getDriver().removeObserver(mObserver);
        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_mycar;
    }

    @Override
    public void findViews(View view) {
        setActionBarTitle(UiUtil.getStringSafe(R.string.my_car));
        setMainBackGround(R.drawable.bg_dark_gradient);
        toggleHamburgerMenu(false);

        ivCarPic         = (ImageView)        view.findViewById(R.id.fragmentMyCarCarPic);
        tvLicense        = (TextView)         view.findViewById(R.id.fragmentMyCarLicenseTextView);
        mRecyclerView    = (RecyclerView)     view.findViewById(R.id.fragmentMyCarListview);
        spCars           = (MaterialSpinner)  view.findViewById(R.id.fragmentMyCarSpinner);

        TextView tvHistory = (TextView) view.findViewById(R.id.fragmentMyCarHistory);
        TextView tvGift    = (TextView) view.findViewById(R.id.fragmentMyCarGifts);

        mRecyclerView.setNestedScrollingEnabled(true);

        // The history and discounts links each push their fragment onto the back stack, passing
        // this screen's WINDOW_NAME together with the target's.
        tvHistory.setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(HistoryTreatmentFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, HistoryTreatmentFragment.WINDOW_NAME));

        tvGift.setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(MyDiscountsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, MyDiscountsFragment.WINDOW_NAME));
    }

    @Override
    public void hasArguments(Bundle arguments) {
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        // Marks item index 3 in the main activity's navigation bar.
        MainActivity.navBarHelper.setSelection(3);

        Context context = getContext();
        // Without a context, the list gets no layout manager and neither the picture lookup nor
        // the details fetch starts.
        if (context == null) {
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable decorator = ContextCompat.getDrawable(context, R.drawable.background_list_divider_grey);
        if (decorator != null) {
            itemDecoration.setDrawable(decorator);
        }
        mRecyclerView.addItemDecoration(itemDecoration);

        //
        // detect the car and display picture, or initialize download
        //
        String plate = SharedPrefsUtil.getSavedString("licensePlate");
        // The plate is captured once for matching stored pictures. The download branch below
        // re-reads the preference instead.
        final String finalPlate = plate;
        // if the car image is stored locally - show it
        ViewModelManager.instance.getPicturePathViewModel()
                .getPicturePaths().observe(getViewLifecycleOwner(), picturePathEntities -> {
            if (picturePathEntities == null) {
                // nothing to do here
                return;
            }
            boolean foundPic = false;
            for (PicturePathEntity pp : picturePathEntities) {
                LogUtil.i("picpath id " + pp.id);
                // Only MyCarImage entries whose id equals the saved plate count. A matching entry
                // with an empty path ends the callback without any download.
                if (pp.type ==PicturePathEntity. PictureType.MyCarImage
                        && pp.id.equals(finalPlate)) {
                    String path = pp.getPath();
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    LogUtil.e("path: " + path);
                    // An existing file is loaded into ivCarPic with Glide. A missing file leaves
                    // foundPic false, so the download branch runs.
                    boolean tst = FileUtil.isFileExists(path);
                    if (tst) {
                        LogUtil.d("file exists");
                        foundPic = true;
                        // show the image
                        Glide.with(context).load(path).into(ivCarPic);
                    } else {
                        LogUtil.w("file not exists");
                    }
                }

            }
            // Falls back in two steps: first the URL stored under "car_pic_url" plus the plate; if
            // that is null or blank, a new link is requested from the server.
            if (!foundPic) {
                // check new url and download
                String currentLicensePlate = SharedPrefsUtil.getSavedString("licensePlate");
                String url = SharedPrefsUtil.getSavedString("car_pic_url" + currentLicensePlate);
                if (url != null && !"".equals(url.trim())) {
                    dlCarPic(currentLicensePlate, url);
                } else {
                    // download new link
                    getCarImagelink(currentLicensePlate);
                }
            }
        });

        IntentHelper.startFetcherGetCarDetails();
    }

    /**
     * Builds the rows in a fixed order: location (only with a GPS unit), next test, next
     * treatment, mileage (conditional), fuel, engine, last treatment date and last service centre
     * (each only when non-empty and not "0"), colour, warranties, and finally an empty padding
     * row. drv must not be null.
     */
    public ArrayList<MyCarItem> getCarItems(Car drv) {
        ArrayList<MyCarItem> items = new ArrayList<>();

        String testDate = drv.testDate;
        if (testDate != null) {
            // convert to new string format
            testDate = DateHelper.formatEvlavoDate(testDate, false);
        }
        String fuel     = drv.fuelType;
        // Joins the engine capacity and the engine power, each passed through formatNumberString,
        // with a unit suffix after each.
        String hurka    = TextParserUtil.formatNumberString(drv.engineCapacity)
                + " סמ\"ק /"
                + TextParserUtil.formatNumberString(drv.enginePower)
                + " כ\"ס";

        String lastService = drv.lastServiceVisited;
        String lastServiceDate = "";

        if (lastService != null && !lastService.trim().equals("")) {
            lastServiceDate = DateHelper.formatEvlavoDate(lastService, false);
        };

        // Converts the next service date from yyyyMMdd into dd.MM.yyyy for display.
        String nextServiceDate = UiUtil.convertDateTimeString("yyyyMMdd", "dd.MM.yyyy", drv.nextServiceDate);
        String lastVisit       = drv.lastVisit;

        final String missingDetailsStr = UiUtil.getStringSafe(R.string.missing_detail);
        String nextService = missingDetailsStr;

        // put the next treatment and next km together
        // range of values:
        // (next km, next date)
        // no value - both null
        // only km (no entry date)
        // only date found (no next km)
        // both exists
        // The date above is converted from yyyyMMdd into the display format; an empty result counts as no date.
        String nextKm          = drv.nextServiceKm;
        String nxt = nextServiceDate.isEmpty()? null : nextServiceDate;
        // Cases are checked in this order. The exact text "9999999" picks no_next_mileage_message.
        // Otherwise km plus date uses the two-value format, km alone uses the km format, and a
        // date alone is shown as is. With neither, missing_detail remains.
        if ("9999999".equals(nextKm)) {
            nextService = UiUtil.getStringSafe(R.string.no_next_mileage_message);
        } else if (nextKm != null && nxt != null) {
            nextService = UiUtil.getStringSafe(R.string.next_treatment_format, nextKm, nxt);
        } else if (nextKm != null) {
            nextService = UiUtil.getStringSafe(R.string.next_treatment_format_km, nextKm);
        } else if (nxt != null) {
            nextService = nxt;
        }






        // finally add all viewHolder in configured order
        // car location should only appear if there's a valid GPS unit installed
        if (!drv.isNoGPSUnit()) {
            // gps unit is installed - can display location
            items.add(new MyCarItem(R.drawable.bttns_mobile_location, getString(R.string.car_location), "", v -> mFragmentsManager.applyReplacement(new Replacement(CarLocationFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, CarLocationFragment.WINDOW_NAME)));
        }

        items.add(new MyCarItem(-1, getString(R.string.next_test), testDate, null));
        items.add(new MyCarItem(-1, getString(R.string.next_treatment), nextService, null));

        // The fractional part is dropped by splitting on the dot, so "45210.7" becomes "45210" and
        // parses to 45210f. An unparsable value leaves floatMileage at 0 but is still formatted
        // and used as the row text.
        String mileage            = drv.getMileage();
        String formattedMileage;
        float floatMileage = 0f;
        // A null mileage shows no_valid_data and counts as 0 for the row decision below.
        if (null == mileage) {
            formattedMileage = UiUtil.getStringSafe(R.string.no_valid_data);
            // mileage value stays 0
        } else {
            String[] hashMileage     = mileage.split("\\.");
            if (hashMileage.length > 0) {
                mileage = hashMileage[0];
            }
            try {
                floatMileage = Float.parseFloat(mileage);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            formattedMileage = TextParserUtil.formatNumberString(mileage) + " "+ UiUtil.getStringSafe(R.string.km);
        }

        /*
        * The app should display the mileage if:
        * The car has a GPS unit
        * And if it's unit is a no-gps unit, only display if the mileage has a value other than 0.
         */
        if (hasCarLocation || floatMileage != 0f) {
            // Since mObserver sets hasCarLocation from the same GPS flag, the row appears when the
            // car has a GPS unit or the mileage is non-zero. A no-GPS car with 0, null or
            // unparsable mileage gets no mileage row.
            if (!drv.isNoGPSUnit() || floatMileage != 0f) {
                items.add(new MyCarItem(-1, UiUtil.getStringSafe(R.string.mileage), formattedMileage, null));
            }
        }
        items.add(new MyCarItem(-1, getString(R.string.fuel_type), fuel, null));
        items.add(new MyCarItem(-1, getString(R.string.engien_data), hurka, null));

        // "0" is treated the same as an empty value, so no row is added for it.
        if (lastServiceDate != null && !lastServiceDate.trim().equals("") && !"0".equals(lastServiceDate)) {
            items.add(new MyCarItem(-1, getString(R.string.last_treatment_date), lastServiceDate, null));
        }

        if (lastVisit != null && !lastVisit.trim().equals("") && !"0".equals(lastVisit)) {
            items.add(new MyCarItem(-1, getString(R.string.last_service_center), lastVisit, null));
        }

        // The colour row joins the description and the code with a single space.
        items.add(new MyCarItem(-1, getString(R.string.car_color), drv.carColorDescription + " " + drv.carColorCode, null));
        items.add(new MyCarItem(-1, getString(R.string.car_warranties), drv.carWarranties, null));

        // add empty item so that the user can view the last item untrimmed.
        items.add(new MyCarItem(0, null, null, null));

        return items;
    }

    // currently unused
    private boolean needToShowNextTreatment(Car drv) {
        if(drv == null) {
            return false;
        }
        if ("0".equals(drv.lastServiceVisited)) {
            return false;
        }
        Calendar lastVisit = DateHelper.getCalendarFromEvlavoFormat(drv.lastServiceVisited);
        if (lastVisit == null) {
            lastVisit = DateHelper.getCalendarFromEvlavoFormat(drv.testDate);
            if (lastVisit == null) {
                return false;
            }
        } else {
            lastVisit.add(Calendar.YEAR, 1);
        }

        int maxKm = -1;
        int todayKm = -1;
        try {
            maxKm = Integer.parseInt(drv.lastMileage) + 15000;
            String[] hashMileage = drv.Mileage.split("\\.");
            if (hashMileage.length == 0) {
                todayKm = Integer.parseInt(drv.Mileage);
            } else {
                todayKm = Integer.parseInt(hashMileage[0]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (maxKm < 0 || todayKm < 0) {
            return false;
        }

        return Calendar.getInstance().before(lastVisit) && maxKm > todayKm;
    }

    /**
     * Requests the car image link and, if got it, starts MediaDownloaderService to download the picture.
     */
    private void getCarImagelink(final String plate) {
        // The device uuid from Config goes with the plate in the request. Only an OK response
        // leads to a download, so without one the picture stays unset.
        String uuid = Config.getUuid(getContext());
        Api.getInstance().importerGetCarImageLink(plate, uuid, new Callback<ResponseModel.ImporterGetCarImageLink>() {
            @Override
            public void response(ResponseModel.ImporterGetCarImageLink response) {
                if (response.isOK()) {
                    dlCarPic(plate, response.getImageUrl());
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Starts MediaDownloaderService with the download action, the URL and the plate as extras. The
     * application instance is the context, so the start does not depend on the fragment still
     * being attached.
     */
    private void dlCarPic(String licensePlate, String url) {

        Intent downloadIntent = new Intent(App.instance, MediaDownloaderService.class);
        downloadIntent.setAction("download_my_car_image");
        downloadIntent.putExtra("my_car_image_url", url);
        downloadIntent.putExtra("car_plate", licensePlate);
        App.instance.startService(downloadIntent);
    }
}
