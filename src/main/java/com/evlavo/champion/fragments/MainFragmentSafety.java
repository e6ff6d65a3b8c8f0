/*
 * Runs the main dashboard for the driver's car. A swipeable MotionLayout holds a safety-grade dial
 * and an electric battery panel, next to a small map of the car's last position, distance totals
 * and swipe switching between saved car logins. Data comes from LiveData held by ViewModelManager:
 * the driver stream feeds updateScreenUI, and once the map is ready it also feeds mObserver, which
 * loads the safety report, places the marker and subscribes mLoginObserver to the saved-login
 * list. mLoginObserver sets MainActivity's current plate and phone, runs the EULA version check on
 * the first showing and rebuilds the car indicator dots. The static selectedCar and numOfCars,
 * plus gestureHandled, are shared by both gesture detectors. onStart requests the map, onMapReady
 * starts polling, and onStop undoes both and drops the cached ratings.
 */
package com.evlavo.champion.fragments;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.gson.Gson;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.api.ResponseModel;
import com.evlavo.champion.customs.ElectricBatteryView;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.EULAResponse;
import com.evlavo.champion.data.ParkingSlot;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.batterydata.BatteryDataHolder;
import com.evlavo.champion.dialogs.EULAChangeddialog;
import com.evlavo.champion.dialogs.EULAdialog;
import com.evlavo.champion.dialogs.EULAdialogShort;
import com.evlavo.champion.dialogs.LastParkingSlotDialog;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.geocoder.GeoRequest;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.LocationHelper;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.FaceBookEventLogger;
import com.evlavo.champion.utils.LicencePlateUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.TextParserUtil;
import com.evlavo.champion.viewmodels.MainScreenViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings({"CanBeFinal", "SpellCheckingInspection"})
public class MainFragmentSafety extends ParentFragment implements OnMapReadyCallback {

    // These six names are the keys of mSafetyRatings and are matched against the event_name of
    // each report group, so they must equal the server's strings exactly; only the two turn keys
    // fall back to 0 when absent.
    private final static String SPEED = "חריגות מהירות"; //hirgut mehirut
    private final static String LEFT_TURN = "פניות שמאלה"; //pniot smola
    private final static String RIGHT_TURN = "פניות ימינה"; //pniot yemina
    private final static String BYPASS = "עקיפות"; // akifot
    private final static String BRAKING = "בלימות"; //bilimot
    private final static String ACCEL = "תאוצות"; //taozot

    // Applied through setMargins, which takes pixels, on all four sides of every indicator image.
    private static final int CAR_INDICATOR_MARGIN = 16;

    // Static, so the index survives fragment recreation and is shared by every instance; it
    // indexes the saved-login list and is written by mLoginObserver and by both gesture detectors.
    private static int selectedCar = 0;
    // Written by mLoginObserver as the saved-login count; with the default of 1, the last-car
    // bound used by the detectors is index 0.
    private static int numOfCars = 1;

    // The four values returned by detectUIState and switched on in updateScreenUI; safety and
    // electric are independent flags, so together they give four combinations.
    private final int DEFUALT_VIEW = 0;
    private final int ONLY_SAFETY = 1;
    private final int ONLY_ELECTRIC = 2;
    private final int FULL_DATA = 3;

    private MotionLayout mMotionLayout;
    private MapView mapView;
    private GoogleMap mGoogleMap;
    private LottieAnimationView mDial;
    private LinearLayout mCarIndicator;

    private TextView mTVRating;

    private TextView mMoreInfoTV;
    private ImageView mMoreInfoIV;
    private LinearLayout mDistances;
    private LinearLayout mDistancesSolo;
    private TextView mTotalKm;
    private TextView mDrivenKm;
    private TextView mTotalKmSolo;
    private TextView mAvrKm;
    private TextView mTVAddress;
    private ElectricBatteryView mElectricView;
    private View mMapCardView;
    private View mMapGradient;
    private View mPseudoDropbox;
    private TextView mPseudoDropboxTV;
    private ConstraintLayout safetyLayout;
    private ImageView imgSafetyMoreInfo;

    private View mNewTitle;
    private TextView mNewTitleName;
    private TextView mNewTitlePlate;
    private Marker mMarker;
    MainScreenViewModel viewModel;

    private LastParkingSlotDialog lastParkingSlotDialog;
    // The three flags below are copied from the current car in updateScreenUI; the touch listener
    // reads isElectric and isSafety to pick a gesture detector.
    private boolean hasCarLocation;
    private boolean isElectric;
    private boolean isSafety;

    // True until the first onStop; while true, parking-slot dialogs may be created and
    // mLoginObserver runs the EULA check, so both happen only on the first showing.
    private boolean isFirstInit = true;

    // A day offset added to today to get the report start date; only -7 and -30 are ever assigned,
    // and onResume and the range dialog map those two to labels.
    private int safetyDateRange = -7;
    // Event name to count from the last report. Null means nothing is loaded, which makes
    // mObserver call loadSafetyData; onStop nulls it so the next start reloads.
    private HashMap<String, Integer> mSafetyRatings;

    // The dialog is only built here, not shown; it is shown later by the EULA check or after
    // confirmation, when MainActivity.showParking allows. Updates are skipped after the first
    // stop, while a dialog is already showing, or once the fragment is detached.
    private final Observer<ParkingSlot> mParkingSlotObserver = parkingSlot -> {
        if (parkingSlot == null || !isFirstInit) {
            return;
        }
        if (lastParkingSlotDialog != null && lastParkingSlotDialog.isShowing()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        lastParkingSlotDialog = new LastParkingSlotDialog(getContext(), R.layout.dialog_last_parking,
                mFragmentsManager, parkingSlot);
    };

    @Override
    public int loadLayout() {
        // Comparing with Boolean.TRUE makes a null value count as no car, so the no-map layout is
        // used until the activity has reported a car location.
        boolean hasCar = ((MainActivity) requireActivity()).myCarLocationUIData.getValue() == Boolean.TRUE;
        return hasCar ? R.layout.fragment_main_safety : R.layout.fragment_main_safety_no_map;
    }

    @Override
    public void findViews(View rootView) {
        // The toolbar title views belong to the activity's layout, not this fragment's, so they
        // are looked up through the activity below.
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.navBarHelper.setSelection(0);

        toggleHamburgerMenu(false);
        toggleBackButton(false);
        setMainBackGround(R.drawable.bg_dark_gradient);
        toggleSkodaLogo(true);
        setActionBarTitle("");

        mMotionLayout = rootView.findViewById(R.id.mainMotionLayout);
        // The safety transition is the starting one; updateScreenUI later enables or disables both
        // swipe transitions depending on the car's capabilities.
        mMotionLayout.setTransition(R.id.safetySwipeTransition);

        mElectricView = rootView.findViewById(R.id.electricUnitLayout);
        safetyLayout = rootView.findViewById(R.id.safetyLayout);
        imgSafetyMoreInfo = rootView.findViewById(R.id.imgSafetyMoreInfo);

        mNewTitle = activity.findViewById(R.id.toolbar_new_title);
        mNewTitleName = activity.findViewById(R.id.toolbar_new_title_name);
        mNewTitlePlate = activity.findViewById(R.id.toolbar_new_title_plate);

        mapView = rootView.findViewById(R.id.small_map_view);
        mTVAddress = rootView.findViewById(R.id.tv_address);

        mDial = rootView.findViewById(R.id.animated_dial);
        // The listener turns each animation frame into the number shown in mTVRating, so the text
        // follows the dial as it plays.
        mDial.addAnimatorUpdateListener(safetAnimListener);
        mTVRating = rootView.findViewById(R.id.ratingText);

        mMoreInfoTV = rootView.findViewById(R.id.more_info_tv);
        mMoreInfoIV = rootView.findViewById(R.id.more_info_iv);

        mDistances = rootView.findViewById(R.id.distances);
        mDistancesSolo = rootView.findViewById(R.id.distances_no_safety);
        mTotalKm = rootView.findViewById(R.id.km_total);
        mDrivenKm = rootView.findViewById(R.id.km_driven);
        mTotalKmSolo = rootView.findViewById(R.id.km_total_solo);
        mAvrKm = rootView.findViewById(R.id.km_avr);
        mMapCardView = rootView.findViewById(R.id.map_view_layout);
        mMapGradient = rootView.findViewById(R.id.map_view_gradient);
        mPseudoDropbox = rootView.findViewById(R.id.pseudo_dropbox);
        mPseudoDropboxTV = rootView.findViewById(R.id.pseudo_dropbox_text);
        mCarIndicator = rootView.findViewById(R.id.car_indicator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        ((MainActivity) requireActivity()).hasSafetyUi = true;

        // Scoped to this fragment, so the alert-banner LiveData observed in afterViewsFound
        // belongs to this screen only.
        viewModel = new ViewModelProvider(this).get(MainScreenViewModel.class);
        return super.onCreateView(inflater, container);
    }

    // Called for every driver update. When the driver or its current car is null, state stays 0
    // (DEFUALT_VIEW) and the three flags keep their previous values. Example: isSafety true and
    // isElectric false give ONLY_SAFETY, which hides the electric panel and pins progress at 1.
    private void updateScreenUI(@Nullable Driver driver) {
        int state =0;
        if (driver != null && driver.getCurrentCar() != null ) {
            hasCarLocation = !driver.getCurrentCar().isNoGPSUnit();
            isElectric = driver.getCurrentCar().isElectric;
            isSafety = driver.getCurrentCar().isSafety;

            setElectricViewEnable(isElectric);
            setSafetyViewEnable(isSafety);
            toggleLocationNavigation(hasCarLocation);

            state = detectUIState(isSafety, isElectric);
            // Both swipe transitions and the two page dots exist only when the car has both
            // panels; otherwise the layout stays at the fixed progress chosen below.
            mMotionLayout.getTransition(R.id.electricSwipeTransition).setEnabled(isElectric && isSafety);
            mMotionLayout.getTransition(R.id.safetySwipeTransition).setEnabled(isElectric && isSafety);

            mMotionLayout.findViewById(R.id.dot1).setVisibility((isElectric && isSafety) ? View.VISIBLE : View.INVISIBLE);
            mMotionLayout.findViewById(R.id.dot2).setVisibility((isElectric && isSafety) ? View.VISIBLE : View.INVISIBLE);


        }
        switch (state) {
            case DEFUALT_VIEW:
            case ONLY_SAFETY:
                setElectricViewEnable(false);
                // The progress and icon visibility are set now and again in a posted runnable, so
                // they are applied a second time after the layout work already queued on the view.
                mMotionLayout.setProgress(1f);
                imgSafetyMoreInfo.setVisibility(View.GONE);
                mMotionLayout.post(() -> {
                    mMotionLayout.setProgress(1f);
                    imgSafetyMoreInfo.setVisibility(View.GONE);
                });

                // Only the shared distances row is shown here; the solo row is reserved for the
                // electric-only layout.
                mDistances.setVisibility(View.VISIBLE);
                mDistancesSolo.setVisibility(View.GONE);
                break;
            case ONLY_ELECTRIC:
                mMotionLayout.setProgress(0f);
                imgSafetyMoreInfo.setVisibility(View.GONE);
                mMotionLayout.post(() -> {
                    mMotionLayout.setProgress(0f);
                    imgSafetyMoreInfo.setVisibility(View.GONE);
                });

                // INVISIBLE rather than GONE keeps the distances row's space, so the solo row can
                // take over without the surrounding layout moving.
                mDistances.setVisibility(View.INVISIBLE);
                mDistancesSolo.setVisibility(View.VISIBLE);
                break;
            case FULL_DATA:
                mMotionLayout.setProgress(0f);
                // The safety more-info icon, which jumps to progress 0, is visible only in
                // FULL_DATA, where both ends of the transition hold content.
                imgSafetyMoreInfo.setVisibility(View.VISIBLE);
                mMotionLayout.post(() -> {
                    mMotionLayout.setProgress(0f);
                    imgSafetyMoreInfo.setVisibility(View.VISIBLE);
                });

                mDistances.setVisibility(View.VISIBLE);
                mDistancesSolo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FaceBookEventLogger.getInstance().logEvent("up");
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // Two detectors with different thresholds are built once; the touch listener picks one per
        // event, and both share gestureHandled.
        GestureDetector gestureDetector = new GestureDetector(getActivity().getApplicationContext(), new ElectricCostumeGestureDetector());
        GestureDetector gestureDetector1 = new GestureDetector(getActivity().getApplicationContext(), new CostumeGestureDetector());

        // Returning false for an event that did not switch cars lets MotionLayout handle the touch
        // itself, so its swipe transition still runs.
        mMotionLayout.setOnTouchListener((v, event) -> {
            boolean dataChange;
            if (isElectric && isSafety) {
                dataChange = gestureDetector.onTouchEvent(event);
            } else {
                dataChange = gestureDetector1.onTouchEvent(event);
            }
            LogUtil.e("dataChange " + dataChange);
            return dataChange;
        });

        // Observed with the view lifecycle, unlike mObserver, which beginPolling registers with
        // the fragment as owner and onStop removes by hand.
        ViewModelManager.instance.getDriverViewModel().getDriver()
                .observe(getViewLifecycleOwner(), this::updateScreenUI);
    }

    private void setElectricViewEnable(boolean isEnabled) {

        // Posted so the visibility change lands after the MotionLayout's pending update and is not
        // overwritten by it.
        mMotionLayout.post(() -> mElectricView.setVisibility(isEnabled ? View.VISIBLE : View.GONE));
    }

    private void setSafetyViewEnable(boolean isEnabled) {

        mMotionLayout.post(() -> safetyLayout.setVisibility(isEnabled ? View.VISIBLE : View.GONE));
        // The battery panel's more-info link leads to the safety panel, so it is enabled only when
        // the car has safety data.
        mElectricView.enableMoreInfo(isEnabled);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        // Dismisses any keyboard left open by the previous screen; getView() is non-null here
        // because views have already been found.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        // Registered with the fragment as owner and removed explicitly in onStop, so parking
        // updates stop once the screen stops.
        ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData()
                .observe(this, mParkingSlotObserver);

        // The toolbar title always uses the low-threshold detector, whatever panels the car has,
        // so cars can be switched by swiping the title.
        final GestureDetector gestureDetector = new GestureDetector(getActivity().getApplicationContext(), new CostumeGestureDetector());

        mElectricView.setStationLinkCallback(() -> {
            mFragmentsManager.applyReplacement(new Replacement(ElectricStationFragment.class)
                            .withAnimation()
                            .addToBackStack()
            );
            return null;
        });
        // The battery more-info link moves to progress 1 and the safety more-info icon moves to 0,
        // so the two links flip between the panels.
        mElectricView.setBatteryMoreInfo(() -> {
            mMotionLayout.setProgress(1f);
            return null;
        });
        imgSafetyMoreInfo.setOnClickListener(v -> {
            mMotionLayout.setProgress(0f);
        });

        // MapView needs every lifecycle call forwarded: onCreate here, then onStart, onResume,
        // onPause, onStop and onDestroy in the matching overrides.
        mapView.onCreate(savedInstanceState);

        mMoreInfoTV.setOnClickListener((aView) -> openSafetyData());
        mMoreInfoIV.setOnClickListener((aView) -> openSafetyData());
        mDistances.setOnClickListener(null);
        mMapCardView.setOnClickListener(v1 -> mFragmentsManager.applyReplacement(
                new Replacement(CarLocationFragment.class)
                        .withAnimation()
                        .addToBackStack()));
        mMapGradient.setOnClickListener(v1 -> mFragmentsManager.applyReplacement(
                new Replacement(CarLocationFragment.class)
                        .withAnimation()
                        .addToBackStack()));

        mNewTitle.setOnTouchListener((v, event) -> {
            boolean dataChange = gestureDetector.onTouchEvent(event);
            return dataChange;
        });
        // Opens a 7-day or 30-day picker anchored to the top of the window; the radio icons
        // reflect safetyDateRange, and a reload happens only when the choice changes.
        mPseudoDropbox.setOnClickListener(v -> {
            final Dialog dataRangeDialog = new Dialog(getActivity());
            dataRangeDialog.setContentView(R.layout.dialog_safety_days);
            dataRangeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dataRangeDialog.setCanceledOnTouchOutside(true);

            ImageView iv7days = dataRangeDialog.findViewById(R.id.last_7_days_iv);
            ImageView iv30days = dataRangeDialog.findViewById(R.id.last_30_days_iv);

            dataRangeDialog.show();

            dataRangeDialog.findViewById(R.id.last_7_days).setOnClickListener(v12 -> {
                // Example: with -30 active, tapping 7 days sets -7 and reloads with start seven
                // days before today; tapping the already active option only dismisses.
                if (safetyDateRange != -7) {
                    safetyDateRange = -7;
                    loadSafetyData(null, null);
                    mPseudoDropboxTV.setText(R.string.last_days_7);
                }
                dataRangeDialog.dismiss();
            });
            dataRangeDialog.findViewById(R.id.last_30_days).setOnClickListener(v1 -> {
                if (safetyDateRange != -30) {
                    safetyDateRange = -30;
                    loadSafetyData(null, null);
                    mPseudoDropboxTV.setText(R.string.last_days_30);
                }
                dataRangeDialog.dismiss();
            });

            if (safetyDateRange == -7) {
                iv7days.setImageResource(R.drawable.ic_radio_filled);
                iv30days.setImageResource(R.drawable.ic_radio_unfilled);
            } else if (safetyDateRange == -30) {
                iv7days.setImageResource(R.drawable.ic_radio_unfilled);
                iv30days.setImageResource(R.drawable.ic_radio_filled);
            }

            // The window's current attributes are copied first so that only gravity changes; the
            // dialog is already showing at this point.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dataRangeDialog.getWindow().getAttributes());

            layoutParams.gravity = Gravity.TOP;
            dataRangeDialog.getWindow().setAttributes(layoutParams);
        });

        // Runs on every afterViewsFound, so push registration is re-sent each time this screen's
        // views are rebuilt.
        checkRegisterforpush();
        // A one-shot observer: it unregisters on the first value, so the alerts popup is scheduled
        // at most once per view creation, 2 seconds later, and only if the fragment still has an
        // activity then.
        viewModel.shouldShowAlertBanner().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                viewModel.shouldShowAlertBanner().removeObserver(this);
                if (aBoolean) {
                    requireView().postDelayed(() -> {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            ((MainActivity) activity).showAlertsPopup(true);
                        }
                    }, 2000);
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void openSafetyData() {
        final Dialog dataRangeDialog = new Dialog(getActivity());
        dataRangeDialog.setContentView(R.layout.dialog_safety_data);
        dataRangeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dataRangeDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dataRangeDialog.findViewById(R.id.close_dialog_button)
                .setOnClickListener(view -> dataRangeDialog.dismiss());

        dataRangeDialog.setCanceledOnTouchOutside(false);

        dataRangeDialog.show();
        dataRangeDialog.getWindow().setAttributes(layoutParams);
        updateSafetyData(dataRangeDialog);
    }

    // Fills the five counters from mSafetyRatings. A null or empty map, as before the first report
    // or after onStop, shows zeros. Sharp turns are left plus right, each 0 when missing: left 3
    // and right 2 show "5".
    private void updateSafetyData(Dialog aDialog) {
        TextView brakingCount = aDialog.findViewById(R.id.braking_count);
        TextView accelerationCount = aDialog.findViewById(R.id.acceleration_count);
        TextView bypassCount = aDialog.findViewById(R.id.bypass_count);
        TextView sharpTurnCount = aDialog.findViewById(R.id.sharp_turn_count);
        TextView highSpeedCount = aDialog.findViewById(R.id.high_speed_count);

        if (mSafetyRatings == null || mSafetyRatings.isEmpty()) {
            brakingCount.setText("0");
            accelerationCount.setText("0");
            bypassCount.setText("0");
            sharpTurnCount.setText("0");
            highSpeedCount.setText("0");
        } else {
            brakingCount.setText(String.valueOf(mSafetyRatings.get(BRAKING)));
            accelerationCount.setText(String.valueOf(mSafetyRatings.get(ACCEL)));
            bypassCount.setText(String.valueOf(mSafetyRatings.get(BYPASS)));
            sharpTurnCount.setText(String.valueOf((mSafetyRatings.containsKey(LEFT_TURN) ? mSafetyRatings.get(LEFT_TURN) : 0)
                    + (mSafetyRatings.containsKey(RIGHT_TURN) ? mSafetyRatings.get(RIGHT_TURN) : 0)));
            highSpeedCount.setText(String.valueOf(mSafetyRatings.get(SPEED)));
        }
    }

    // The second argument receives the driver's phone at the call site. The observed LiveData
    // reports success as a Boolean; the panel is redrawn and timestamped only on true, and it
    // stops observing with the view lifecycle.
    private void loadElectricData(String phone, String imsi, String plate) {
        LogUtil.d("ElectricCarStatus - loadingElectricData(" + phone + imsi + plate);
        mElectricView.enableMoreInfo(isSafety);
        BatteryDataHolder.getInstance().refreshAllElectricData(phone, imsi, plate).observe(getViewLifecycleOwner(), aBoolean -> {
            LogUtil.d("ElectricCarStatus - loadElectricData: isSucceed = " + aBoolean);
            if (aBoolean) {
                mElectricView.updateUI();
                mElectricView.enableMoreInfo(isSafety);
                mElectricView.setLastUpdateTimestamp();
            }
        });
    }


    // With either date null, both are computed: endDate is today and startDate is today plus
    // safetyDateRange days, both as yyyy-MM-dd. With -7, that is a one-week window ending today.
    public void loadSafetyData(String startDate, String endDate) {
        if (startDate == null || endDate == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();

            Date today = new Date();
            cal.setTime(today);
            endDate = dateFormat.format(cal.getTime());

            cal.add(Calendar.DATE, safetyDateRange);
            startDate = dateFormat.format(cal.getTime());
        }

        // The loading overlay is released on every exit path: the missing-driver or empty-car
        // return, the response and the error.
        AlertHelper.getInstance().holdView(null, getString(R.string.loading_please_wait));
        Driver aDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        if (aDriver == null || aDriver.getUserCars().isEmpty()) {
            AlertHelper.getInstance().releaseView();
            return;
        }
        // The phone, plate and report key all come from the first user car, not from
        // getCurrentCar(); getCurrentCar() only decides whether electric data is loaded.
        String phone = aDriver.getUserCars().get(0).PlatformId;
        String licensePlate = aDriver.getUserCars().get(0).LiscencePlate;
        String uuid = Config.getUuid();

        String lang = SharedPrefsUtil.getSavedString("username", phone);
        if (aDriver.getCurrentCar() != null && aDriver.getCurrentCar().isElectric) {
            loadElectricData(phone, aDriver.getPhone(), licensePlate);
        }

        // Asks for the evaluation report for the first car's plate over the chosen range, with the
        // locale argument fixed to he-il.
        mApi.getSafetyData(new Callback<ResponseModel.GetVehicleEvaluationReportResponseModel>() {
            @Override
            public void response(ResponseModel.GetVehicleEvaluationReportResponseModel output) {
                AlertHelper.getInstance().releaseView();

                // Average per trip is round(total_km / total_trips): 1234.5 km over 10 trips gives
                // 123.45, so 123. Zero trips gives an infinite quotient, which Math.round(float)
                // clamps to Integer.MAX_VALUE.
                String grade = output.model.vehicle_evaluation.getCurrSafetyGrade();
                String totalKm = output.model.vehicle_evaluation.getTotal_km();
                String avrKm = String.valueOf(Math.round(Float.parseFloat(totalKm) / Float.parseFloat(output.model.vehicle_evaluation.getTotal_trips())));
                mDrivenKm.setText(TextParserUtil.formatNumberString(totalKm));
                mAvrKm.setText(TextParserUtil.formatNumberString(avrKm));
                // The map is replaced before the groups are read. If they are missing, the early
                // return leaves it empty but non-null, so the dialog shows zeros, the dial does
                // not play and mObserver does not reload.
                mSafetyRatings = new HashMap<>();

                List<ResponseModel.GetVehicleEvaluationReportResponseModel.Model.Vehicle_EvaluationReport_EventGroups> grades;
                try {
                    grades = output.model.vehicle_evaluation.getEventGroupsModel().getDriver_evaluation();
                } catch (NullPointerException ex) {
                    LogUtil.e("No grades");
                    return;
                }
                LogUtil.e("Grades size: " + grades.size());


                for (ResponseModel.GetVehicleEvaluationReportResponseModel.Model.Vehicle_EvaluationReport_EventGroups aGrade : grades) {
                    LogUtil.e(aGrade.event_name + " " + aGrade.event_count);
                    // A repeated event name overwrites the earlier count, and a count that is not
                    // an integer throws NumberFormatException from parseInt.
                    mSafetyRatings.put(aGrade.event_name, Integer.parseInt(aGrade.event_count));
                }
                // The grade is a percentage scaled to the dial's 0 to 1 progress range: "82"
                // becomes 0.82 and caps the animation there.
                float gradeFloat = Float.parseFloat(grade) / 100.0f;
                LogUtil.e(grade + " " + gradeFloat);
                playSafetyAnimation(gradeFloat);
                mMoreInfoTV.setClickable(true);
            }

            @Override
            public void error() {
                LogUtil.e("Error. Why?");
                AlertHelper.getInstance().releaseView();
            }
        }, lang, uuid, startDate, endDate, licensePlate,
                "he-il"
        );
    } //loadSafetyData

    private void playSafetyAnimation(float gradeFloat) {
        LogUtil.d("SafetyDial :: playSafetyAnimation(" + gradeFloat + ")");
        // Starts only when the dial is idle or still at its first frame, so a reload during a
        // running animation does not restart it; onResume resets the frame to 0 to allow a replay.
        if (!mDial.isAnimating() || mDial.getFrame() < 1) {
            LogUtil.d("SafetyDial :: playSafetyAnimation anim started");
            mDial.setRepeatCount(0);
            mDial.setMaxProgress(gradeFloat);
            mDial.playAnimation();
        }
    }

    @Override
    public void hasArguments(Bundle getArguments) {

    }

    @Override
    protected boolean showBottomBar() {
        return true;
    }

    @Override
    public void onResume() {
        // Restores the range label from the field, because the text view is rebuilt with the view
        // while safetyDateRange keeps its value.
        if (safetyDateRange == -7) {
            mPseudoDropboxTV.setText(R.string.last_days_7);
        } else if (safetyDateRange == -30) {
            mPseudoDropboxTV.setText(R.string.last_days_30);
        }
        super.onResume();
        mapView.onResume();
        // The dial's frame is reset to 0 so that the next report, after any resume, passes the
        // frame check in playSafetyAnimation and animates again.
        mMoreInfoTV.setClickable(true);
        mDial.setFrame(0);
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // The map is requested again on every start, and onMapReady calls beginPolling, so polling
        // and driver observation restart each time the screen starts.
        mapView.getMapAsync(this);
        mNewTitle.setVisibility(View.VISIBLE);
        ViewModelManager.instance.getMessageViewModel().getUnreadedMessagesLiveData()
                .observe(this, mUnreadObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes beginPolling and the observers added while started; clearing isFirstInit stops
        // later starts from creating parking dialogs or rechecking the EULA.
        mPollingManager.stopPolling();
        isFirstInit = false;
        // The marker is removed and nulled so mObserver creates a fresh one after the next
        // onMapReady, as clear() below also drops it from the map.
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        mapView.onStop();
        ViewModelManager.instance.getMessageViewModel().getUnreadedMessagesLiveData()
                .removeObserver(mUnreadObserver);
        ViewModelManager.instance.getDriverViewModel().getDriver().removeObserver(mObserver);
        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
        ViewModelManager.instance.getParkingSlotViewModel().getParkingSlotLiveData()
                .removeObserver(mParkingSlotObserver);
        mNewTitle.setVisibility(View.GONE);

        // Dropping the cached ratings makes the next driver update in mObserver call
        // loadSafetyData again.
        mSafetyRatings = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for mObserver, which moves the camera and adds the marker; beginPolling is started
        // only at the end of this method, so the map is set before the first update.
        mGoogleMap = googleMap;

        // Customise the styling of the base map using a JSON object defined
        // in a raw resource file.
        try {
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            App.instance.getApplicationContext(), R.raw.dark_map_style));
            if (!success) {
                LogUtil.e("Style parsing failed.");
            } else {
                LogUtil.e("Style parsing Okay.");
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.e("Can't find style. Error: " + e);
        }

        // All map gestures are off; any tap on the map opens CarLocationFragment instead.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Right padding of 65% of the width moves the visible center into the left 35%: a 1000 px
        // wide view gets 650 px of padding. It is computed now, so an unmeasured view gets 0.
        googleMap.setPadding(0, 0, (int) (mapView.getWidth() * 0.65f), 0);
        googleMap.setOnMapClickListener(latLng ->
                mFragmentsManager.applyReplacement(
                        new Replacement(CarLocationFragment.class)
                                .withAnimation()
                                .addToBackStack()));


        // Move the Google watermark to the top end corner of the map
        View mapView = this.mapView.findViewWithTag("GoogleWatermark");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // In addRule, 0 removes a rule and -1 equals RelativeLayout.TRUE, so the watermark loses
        // its bottom-left anchors and is pinned to top and end.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);//unset
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0); //unset
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0); //unset
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        mapView.setLayoutParams(layoutParams);

        beginPolling();
    }

    @Override
    public boolean toggleAlertsIcon() {
        return true;
    }

    // Handles every driver update after beginPolling. A missing driver or a car-less account
    // dismisses any alert, subscribes mLoginObserver and stops. Otherwise it loads the report when
    // none is cached, fills the toolbar, mileage, address and map from the first car, and turns
    // any exception into an error alert.
    final Observer<Driver> mObserver = new Observer<Driver>() {
        @Override
        public void onChanged(Driver outputDriver) {
            // When a car switch has set showParking, the parking slot is fetched for the first
            // car; the resulting LiveData value reaches mParkingSlotObserver.
            if (MainActivity.showParking && outputDriver != null && !outputDriver.getUserCars().isEmpty()) {
                ViewModelManager.instance.getParkingSlotViewModel()
                        .initParkingSlotWithCarPlate(outputDriver.getUserCars().get(0).LiscencePlate);
            }
            LogUtil.e("Driver onChanged");
            try {
                Driver savedDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
                if (savedDriver == null || outputDriver.getUserCars().isEmpty()) {
                    AlertHelper.getInstance().dismissAlertDialog();
                    ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().observe(MainFragmentSafety.this, mLoginObserver);

                    return;
                }

                if (mSafetyRatings == null) {
                    loadSafetyData(null, null);
                }

                mNewTitleName.setText(outputDriver.getCurrentCar().getModelDescription());
                mNewTitlePlate.setText(LicencePlateUtil.addDashes(
                        outputDriver.getUserCars().get(0).LiscencePlate));

                // Lat and Lon are stored as strings; a value that does not parse throws
                // NumberFormatException into the catch below, which shows the location error.
                double lat = Double.parseDouble(savedDriver.getUserCars().get(0).Lat);
                double lon = Double.parseDouble(savedDriver.getUserCars().get(0).Lon);
                LatLng target = new LatLng(lat, lon);

                String address = savedDriver.getUserCars().get(0).Address;

                String mileage = outputDriver.getUserCars().get(0).getMileage();
                // A null mileage shows "0"; otherwise it is rounded before formatting, so
                // "15234.6" becomes 15235.
                String mElectricAutonomy = mileage == null ? "0" : TextParserUtil.formatNumberString(
                        String.valueOf(Math.round(Float.parseFloat(mileage))));
                mTotalKm.setText(mElectricAutonomy);
                mTotalKmSolo.setText(mElectricAutonomy);


                // A stored address is shown as is; only an empty one triggers reverse geocoding,
                // whose callback sets the text later.
                if (!TextUtils.isEmpty(address)) {
                    mTVAddress.setText(address);
                } else {
                    new GeoRequest(getContext(), Locale.getDefault())
                            .getFromLatLng(target, (countryCode, adress) -> {
                                mTVAddress.setText(LocationHelper.getLocationString(countryCode, adress));
                            });
                }
                // Zoom 16 is applied on every update. The marker is created once and then only
                // moved, so repeated polls do not stack markers.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 16));
                if (mMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();

                    markerOptions.position(target);

                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.draggable(false);
                    markerOptions.visible(true);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));

                    mMarker = mGoogleMap.addMarker(markerOptions);

                } else {
                    mMarker.setPosition(target);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AlertHelper.getInstance().showAlertDialog("Error", "Could not get vehicle location", "OK", null, null, null);
            }

            // LiveData accepts the same observer again with the same owner, so re-registering on
            // each update does not duplicate mLoginObserver.
            ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().observe(MainFragmentSafety.this, mLoginObserver);
        }
    };

    /**
     * Values animator listener to update the rating text view indicator.
     */
    private ValueAnimator.AnimatorUpdateListener safetAnimListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is scaled by 100 and printed with at least two digits, so 0.05
            // shows "05".
            int val = (int) (((float) animation.getAnimatedValue()) * 100);
            mTVRating.setText(String.format(Locale.getDefault(), "%02d", val));

        }
    };

    // mObserver is observed with the fragment as owner and is not tied to the view; onStop removes
    // it and stops the polling manager.
    public void beginPolling() {
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, mObserver);
        mPollingManager.startPolling();
    }


    // A count of 0 is passed explicitly; any other value, including null, is passed through
    // unchanged.
    private final Observer<Integer> mUnreadObserver = integer -> {
        if (integer != null && integer == 0) {
            toggleMessagesIcon(true, 0);

        } else {
            toggleMessagesIcon(true, integer);
        }
    };

    // Shared by both detectors: each onDown clears it, and the first action taken in a gesture
    // sets it. Since onScroll fires repeatedly during one drag, this limits each touch to one car
    // switch or panel move.
    boolean gestureHandled = false;

    // Used when the car has both panels. A swipe past 60 px at speed over 60 first moves the panel
    // and switches cars only when the panel already sits at that end. Example: three cars,
    // selectedCar 1, progress 1, swipe left switches to car 0.
    class ElectricCostumeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        boolean dataChange = false;

        @Override
        public boolean onDown(MotionEvent e) {
            gestureHandled = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.e("Only scroll " + distanceX);
            if (e1 == null || e2 == null) {
                return false;
            }
            // onScroll passes its scroll distances as velocities, so during a drag the speed test
            // compares the step since the previous event with the threshold.
            return onFling(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            dataChange = false;

            if (e1 == null || e2 == null || gestureHandled) {
                return false;
            }

            if (e1.getX() - e2.getX() > 60 && Math.abs(velocityX) > 60) {
                LogUtil.e("Swipe to the Left");
                // At the first car a left swipe cannot change cars, so it shows the progress-1
                // panel instead and ends the gesture.
                if (selectedCar < 1) {
                    gestureHandled = true;
                    mMotionLayout.setProgress(1f);
                } else if (mMotionLayout.getProgress() != 1f) {
                    // Swipe is ignored until the transition has finished
                } else {
                    selectedCar--;
                    dataChange = true;
                    gestureHandled = true;
                }

            } else if (e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 60) {
                LogUtil.e("Swipe to the Right");
                // At the last car a right swipe moves to the progress-0 panel instead. When
                // numOfCars is 1 this branch is the only effect a right swipe can have.
                if (selectedCar >= numOfCars - 1) {
                    gestureHandled = true;
                    mMotionLayout.setProgress(0f);
                } else if (mMotionLayout.getProgress() != 0f) {
                    // Swipe is ignored until the transition has finished
                } else {
                    selectedCar++;
                    dataChange = true;
                    gestureHandled = true;
                }
            } else {
                LogUtil.e("???");
            }
            // Switching reads entry selectedCar of the saved-login list, so the index relies on
            // numOfCars matching that list's size as set by mLoginObserver. The activity's plate
            // and phone are updated, the parking dialog is re-armed, and CarChangeHelper reloads
            // the main screen.
            if (dataChange) {
                List<SavedLogin> liveData = ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().getValue();
                for (int i = 0; i < liveData.size(); i++) {
                    LogUtil.e(liveData.get(i).getPlate() + " " + liveData.get(i).getPhone() + " " + selectedCar);
                }


                String phone = liveData.get(selectedCar).getPhone();
                String licensePlate = liveData.get(selectedCar).getPlate();
                ((MainActivity) getActivity()).setCurrentLicensePlate(licensePlate);
                ((MainActivity) getActivity()).setCurrentPhone(phone);

                MainActivity.showParking = true;
                lastParkingSlotDialog = null;
                CarChangeHelper.removeCarDataGoToMain(getActivity(), mFragmentsManager, licensePlate, phone);
                // The login observer is detached here because the car change rebuilds the screen,
                // which registers it again through mObserver.
                ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
            }
            return dataChange;
        }
    }

    // Car switching for cars without both panels. It has lower thresholds (6 px, speed 2) and the
    // same per-gesture guard.
    class CostumeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        boolean dataChange = false;

        @Override
        public boolean onDown(MotionEvent e) {
            gestureHandled = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtil.e("Only scroll " + distanceX);
            if (e1 == null || e2 == null) {
                return false;
            }
            return onFling(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            dataChange = false;

            if (e1 == null || e2 == null || gestureHandled) {
                return false;
            }

            // Thresholds are 6 px of travel and speed 2. At either end of the list the swipe does
            // nothing and returns false, leaving the event to the view, and no panel move is ever
            // made.
            if (e1.getX() - e2.getX() > 6 && Math.abs(velocityX) > 2) {
                LogUtil.e("Swipe to the Left");
                if (selectedCar >= 1) {
                    selectedCar--;
                    dataChange = true;
                    gestureHandled = true;
                }

            } else if (e2.getX() - e1.getX() > 6 && Math.abs(velocityX) > 2) {
                LogUtil.e("Swipe to the Right");
                if (selectedCar < numOfCars - 1) {
                    selectedCar++;
                    dataChange = true;
                    gestureHandled = true;
                }
            } else {
                LogUtil.e("???");
            }
            if (dataChange) {
                List<SavedLogin> liveData = ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().getValue();
                for (int i = 0; i < liveData.size(); i++) {
                    LogUtil.e(liveData.get(i).getPlate() + " " + liveData.get(i).getPhone() + " " + selectedCar);
                }


                String phone = liveData.get(selectedCar).getPhone();
                String licensePlate = liveData.get(selectedCar).getPlate();
                ((MainActivity) getActivity()).setCurrentLicensePlate(licensePlate);
                ((MainActivity) getActivity()).setCurrentPhone(phone);

                MainActivity.showParking = true;
                lastParkingSlotDialog = null;
                CarChangeHelper.removeCarDataGoToMain(getActivity(), mFragmentsManager, licensePlate, phone);
                ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
            }
            return dataChange;
        }
    }

    // Runs for each saved-login list and only acts when the driver has at least one car. It marks
    // the activity as having details, runs the EULA check on the first showing, and sets the
    // current plate, phone and safety flag. It then finds selectedCar and redraws the indicator
    // dots.
    private final Observer<List<SavedLogin>> mLoginObserver = new Observer<List<SavedLogin>>() {
        @Override
        public void onChanged(List<SavedLogin> savedLogins) {

            LogUtil.e("Logins onchanged, size " + savedLogins.size());

            for (int i = 0; i < savedLogins.size(); i++) {
                LogUtil.e(savedLogins.get(i).getPlate() + " " + savedLogins.get(i).getPhone());
            }

            if (savedLogins.size() > 0) {
                ((MainActivity) getActivity()).hasDetails = true;
                LogUtil.w("before releaseView");

                if (((MainActivity) getActivity()).hasDetails) {
                    LogUtil.w("before releaseView, hasdetails");
                }
            }


            LiveData<Driver> driverLiveData = ViewModelManager.instance.getDriverViewModel().getDriver();
            if (driverLiveData.getValue() != null && driverLiveData.getValue().getUserCars() != null && !driverLiveData.getValue().getUserCars().isEmpty()) {

                if (isFirstInit) {
                    checkEulaVer(driverLiveData.getValue().getPhone(), driverLiveData.getValue().getUserCars().get(0).LiscencePlate);
                }
                int size = savedLogins.size();

                // With no saved logins, the driver's first car becomes current and hasSafety is
                // set to false.
                if (size == 0) {
                    String[] carsList = new String[1];
                    carsList[0] = driverLiveData.getValue().getUserCars().get(0).LiscencePlate;
                    ((MainActivity) getActivity()).setCurrentLicensePlate(carsList[0]);
                    ((MainActivity) getActivity()).setCurrentPhone(driverLiveData.getValue().getPhone());
                    ((MainActivity) getActivity()).hasSafety = false;
                } else {

                    String[] carsList = new String[size];

                    for (int i = 0; i < size; i++) {

                        SavedLogin curres = savedLogins.get(i);
                        carsList[i] = curres.getCarModel() + " " + LicencePlateUtil.addDashes(curres.getPlate());
                        // Only the entry whose plate matches the driver's first car becomes
                        // current; its stored name is refreshed when it is "Car" or equal to its
                        // model.
                        if (curres.getPlate().equals(driverLiveData.getValue().getUserCars().get(0).LiscencePlate)) {
                            if ("Car".equals(curres.getCarName())) {
                                updateVehicleName(curres);
                            }

                            if (curres.getCarModel().equals(curres.getCarName())) {
                                updateVehicleName(curres);
                            }
                            ((MainActivity) getActivity()).setCurrentLicensePlate(curres.getPlate());
                            ((MainActivity) getActivity()).setCurrentPhone(curres.getPhone());
                            ((MainActivity) getActivity()).hasSafety = curres.hasSafety();
                        }
                    }
                }

                // When several entries share the plate, the last match wins; with no match,
                // selectedCar keeps its previous value.
                for (int i = 0; i < size; i++) {
                    if (savedLogins.get(i).getPlate().equals(driverLiveData.getValue().getUserCars().get(0).LiscencePlate)) {
                        selectedCar = i;
                    }
                }
                // Cleared first so that repeated list updates rebuild the dots instead of
                // appending to them.
                mCarIndicator.removeAllViews();

                // An empty list sets numOfCars to 0, which makes the right-swipe bound -1; with
                // one car no dots are drawn.
                numOfCars = savedLogins.size();
                LogUtil.e("Size is " + numOfCars + " selected car: " + selectedCar);
                if (numOfCars > 1) {
                    for (int i = 0; i < numOfCars; i++) {
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setImageResource(R.drawable.car_selector);
                        mCarIndicator.addView(imageView);
                        // Layout params are read after addView, which assigns default LinearLayout
                        // params; before that the image has none to modify.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.setMargins(CAR_INDICATOR_MARGIN, CAR_INDICATOR_MARGIN, CAR_INDICATOR_MARGIN, CAR_INDICATOR_MARGIN);
                        imageView.setLayoutParams(layoutParams);

                        // The current car's dot is fully opaque and the others are at half alpha;
                        // example: three cars with selectedCar 1 gives 0.5, 1.0, 0.5.
                        if (i == selectedCar) {
                            imageView.setAlpha(1.0f);
                        } else {
                            imageView.setAlpha(0.5f);
                        }
                    }
                }

            } else {
                LogUtil.e("No Driver car!");
            }
        }
    };

    // Both fields are overwritten and saved through addItems only when either differs from the
    // driver's first car, which avoids a write on every list update.
    private void updateVehicleName(SavedLogin curSavedLogin) {
        if (!curSavedLogin.getCarName().equals(getModelName()) || !curSavedLogin.getCarModel().equals(getFullModelName())) {
            curSavedLogin.setCarName(getModelName());
            curSavedLogin.setCarModel(getFullModelName());
            ViewModelManager.instance.getmSavedLoginsViewModel().addItems(curSavedLogin);
        }
    }

    // Reads the driver's first car; with no driver it returns an empty string, which then differs
    // from any stored name.
    private String getModelName() {
        Driver outputDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        return outputDriver != null ? outputDriver.getUserCars().get(0).getModelDescription() : "";
    }

    private String getFullModelName() {
        Driver outputDriver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
        return outputDriver != null ? outputDriver.getUserCars().get(0).getFullModelName() : "";
    }

    // Compares the server EULA version with the stored one, which defaults to "1" when empty. A
    // newer version, such as stored "2" and served "3", forces the changed-EULA dialog; otherwise
    // any pending parking dialog is shown. The fetched version is stored in either case.
    private void checkEulaVer(String phone, String liscensePlate) {
        String oldEulaVer = SharedPrefsUtil.getSavedString("last_eula_version");
        final String finalOldEulaVer;
        if (oldEulaVer.trim().equals("")) {
            finalOldEulaVer = "1";
        } else {
            finalOldEulaVer = oldEulaVer;
        }
        // Single-element arrays serve as mutable holders because the anonymous callbacks below can
        // only capture effectively final locals.
        final String[] eulatxt = {"Error downloading EULA"};

        final boolean[] mustConfirmEula = {false};

        final String[] version = {"0"};

        Api.getInstance().getEula(new Callback() {
            @Override
            public void response(Object eulaString) {
                if (eulaString != null) {
                    try {
                        EULAResponse response = new Gson().fromJson((String) eulaString, EULAResponse.class);
                        eulatxt[0] = response.text;
                        version[0] = response.version;
                        try {
                            // A version that is not an integer skips the comparison, so no
                            // confirmation is required and the value is still saved.
                            if (Integer.parseInt(version[0]) > Integer.parseInt(finalOldEulaVer)) {
                                mustConfirmEula[0] = true;
                            }
                        } catch (NumberFormatException ignore) {
                        }
                        SharedPrefsUtil.saveString("last_eula_version", version[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.i("onDismiss");
                        if (dialog instanceof EULAdialog) {
                            showEula(eulatxt[0], this, false);
                        } else {
                            EULAdialogShort shortDialog = (EULAdialogShort) dialog;
                            if (shortDialog.userHasConfirmed) {
                                Api.getInstance().confirmEULA(new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (lastParkingSlotDialog != null) {
                                                        lastParkingSlotDialog.show();
                                                        MainActivity.showParking = false;
                                                    }
                                                }
                                            });
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        LogUtil.i("confirm eula response: " + response.body().string());
                                        try {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (lastParkingSlotDialog != null) {
                                                        lastParkingSlotDialog.show();
                                                        MainActivity.showParking = false;
                                                    }
                                                }
                                            });
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }, version[0], phone, liscensePlate, Config.getUuid(MainFragmentSafety.this.getContext()));
                            } else if (shortDialog.showEulaText) {
                                showEula(eulatxt[0], this, true);
                            } else {
                                CarChangeHelper.logOffAll(mFragmentsManager);
                            }
                        }
                    }
                };
                // A required confirmation replaces the parking dialog with the changed-EULA
                // dialog; otherwise the parking dialog is shown on the UI thread, and only while
                // the fragment is attached.
                if (mustConfirmEula[0]) {
                    showEulaAndLogout();
                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the prepared parking dialog once per showParking flag and
                            // clears the flag, so later EULA checks do not show it again.
                            if (lastParkingSlotDialog != null && MainActivity.showParking) {
                                lastParkingSlotDialog.show();
                                MainActivity.showParking = false;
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

    // Picks the full-text dialog when showText is true and the short one otherwise; both get the
    // same text and dismiss listener. Nothing is shown once the fragment is detached.
    private void showEula(String eula, DialogInterface.OnDismissListener dismissListener, boolean showText) {
        LogUtil.i("showEula " + showText);
        Context cxt = getContext();
        if (cxt == null) {
            return;
        }
        if (showText) {
            EULAdialog mTermsDialog = new EULAdialog(cxt, R.layout.dialog_layout_eula);
            mTermsDialog.mEULAtext = eula;
            mTermsDialog.setOnDismissListener(dismissListener);
            mTermsDialog.show();
        } else {
            EULAdialogShort mTermsDialog = new EULAdialogShort(cxt, R.layout.dialog_eula_short);
            mTermsDialog.mEULAtext = eula;
            mTermsDialog.setOnDismissListener(dismissListener);
            mTermsDialog.show();
        }

    }

    // The dialog cannot be cancelled, so the user must take its action, whose callback logs off
    // through MainActivity only while that activity is attached.
    private void showEulaAndLogout() {
        Context cxt = getContext();
        if (cxt == null) {
            return;
        }
        EULAChangeddialog mTermsDialog = new EULAChangeddialog(cxt, R.layout.dialog_eula_changed, () -> {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).logOffFromUser();
            }
        });
        mTermsDialog.setCancelable(false);
        mTermsDialog.show();

    }


    // Registers this device for push with the saved plate, the Android ID, the stored token and
    // build details. With no stored token, a forced token request starts but is not awaited:
    // registration still runs with the empty value now, and the completion handler stores the
    // token and calls this method again.
    private void checkRegisterforpush() {
        LogUtil.d("checkRegisterforpush()");
        LogUtil.i("sending firebase token");
        // The push user name is a fixed prefix followed by the saved licensePlate string.
        String userNameFmByPhone = "seat_" + SharedPrefsUtil.getSavedString("licensePlate");
        @SuppressLint("HardwareIds")
        final String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String[] tokenArray = {SharedPrefsUtil.getSavedString("firebasetoken")};

        if (tokenArray[0] == null || "".equals(tokenArray[0])) {
            FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                    // A failed token request ends here without a retry, leaving only the
                    // registration already sent with the empty token.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    InstallationTokenResult tokenResult = task.getResult();
                    tokenArray[0] = tokenResult.getToken();
                    SharedPrefsUtil.saveString("firebasetoken", tokenArray[0]);
                    checkRegisterforpush(); //restart
                }
            });
        }
        LogUtil.i("sending token uuid " + android_id + " userName " + userNameFmByPhone + " " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.SDK_INT);

        // The callbacks run off the main thread. A successful response is read line by line into
        // one string without separators, the sent flag is saved, the message fetcher starts, and
        // the response is closed on both the empty-body path and the normal path.
        Api.getInstance().registerForPush(userNameFmByPhone, android_id, tokenArray[0], android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, String.valueOf(android.os.Build.VERSION.SDK_INT), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("failed to send token");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("send token OK");
                ResponseBody body = response.body();
                if (body == null) {
                    response.close();
                    return;
                }
                InputStream in = body.byteStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                try {
                    String line = reader.readLine();

                    StringBuilder result = new StringBuilder(line == null ? "" : line);
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    LogUtil.i("Send token result:" + result);
                    try {
                        SharedPrefsUtil.saveBoolean("firebasetokensent", true);
                    } catch (Exception ignore) {
                    }
                    IntentHelper.startFetcherGetMessages();
                } catch (IOException e) {
                    LogUtil.e("send token error!");
                }
                response.close();
            }
        });
    }

    // Maps the two flags to a state: safety only gives ONLY_SAFETY, electric only gives
    // ONLY_ELECTRIC, both give FULL_DATA and neither gives DEFUALT_VIEW.
    private int detectUIState(boolean safety, boolean electrical) {
        if (!safety && !electrical) {
            return DEFUALT_VIEW;
        } else if (safety && !electrical) {
            return ONLY_SAFETY;
        } else if (!safety && electrical) {
            return ONLY_ELECTRIC;
        } else {
            return FULL_DATA;
        }
    }

}
