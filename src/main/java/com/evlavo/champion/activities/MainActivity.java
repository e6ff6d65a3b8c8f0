/*
 * Hosts the app's single fragment container and its surrounding chrome (toolbar, side drawer,
 * bottom bar and alerts banner), and turns drawer, toolbar and bottom-bar taps into
 * FragmentsManager replacements. Start-up runs from onCreate to askNotificationPermission and then
 * to startLoginProcess. That last step reads the launching intent's extras, chooses the register
 * screen or a home screen, and wires the toolbar counters and listeners; onResume retries it when
 * exact-alarm permission was missing. The current Driver in a shared view model drives the drawer:
 * the observer attached in onStart recomputes safety, electric and GPS state and rebuilds the
 * drawer. Logging off, switching to another saved car and the appointment flow are chained through
 * LiveData observers, a local broadcast and AlertHelper's loading hold.
 */
package com.evlavo.champion.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.evlavo.champion.App;
import com.evlavo.champion.Constant;
import com.evlavo.champion.R;
import com.evlavo.champion.api.Api;
import com.evlavo.champion.api.Callback;
import com.evlavo.champion.data.AppointmentsStatus;
import com.evlavo.champion.data.Car;
import com.evlavo.champion.data.Driver;
import com.evlavo.champion.data.EULAResponse;
import com.evlavo.champion.data.PicturePathEntity;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.data.SavedLogin;
import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.data.Units;
import com.evlavo.champion.data.alerts.AlertHolder;
import com.evlavo.champion.dialogs.EULAdialog;
import com.evlavo.champion.dialogs.RegularDialog;
import com.evlavo.champion.eventbus.DriverEvent;
import com.evlavo.champion.fragments.AccessoryInstallersFragment;
import com.evlavo.champion.fragments.AccidentFragment;
import com.evlavo.champion.fragments.AddInsuranceWebFragment;
import com.evlavo.champion.fragments.AlertGuidingIntroFragment;
import com.evlavo.champion.fragments.AlertMainFragment;
import com.evlavo.champion.fragments.AppointmentInvitationFragment;
import com.evlavo.champion.fragments.AppointmentListFragment;
import com.evlavo.champion.fragments.CarBookFragment;
import com.evlavo.champion.fragments.CarLocationFragment;
import com.evlavo.champion.fragments.Champion24Fragment;
import com.evlavo.champion.fragments.ContactFragment;
import com.evlavo.champion.fragments.DriversDetailsFragment;
import com.evlavo.champion.fragments.ElectricStationFragment;
import com.evlavo.champion.fragments.GuidnaceVideosFragment;
import com.evlavo.champion.fragments.MainFragment;
import com.evlavo.champion.fragments.MainFragmentSafety;
import com.evlavo.champion.fragments.MyCarFragment;
import com.evlavo.champion.fragments.MyDiscountsFragment;
import com.evlavo.champion.fragments.MyMessagesFragment;
import com.evlavo.champion.fragments.NavigationFragment;
import com.evlavo.champion.fragments.OrderTowFragment;
import com.evlavo.champion.fragments.RecommendationsFragment;
import com.evlavo.champion.fragments.RegisterFragment;
import com.evlavo.champion.fragments.ReportsFragment;
import com.evlavo.champion.fragments.ServiceCentersFragment;
import com.evlavo.champion.fragments.ServiceCentersFragmentTab;
import com.evlavo.champion.fragments.ShowroomFragmentTab;
import com.evlavo.champion.fragments.SpecsFragment;
import com.evlavo.champion.fragments.parking.AddEditParkingFragment;
import com.evlavo.champion.fragments.warningLights.WarningLightsFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.helpers.CarChangeHelper;
import com.evlavo.champion.helpers.IntentHelper;
import com.evlavo.champion.helpers.NavBarHelper;
import com.evlavo.champion.helpers.PermissionsHelper;
import com.evlavo.champion.helpers.PreferenceHelper;
import com.evlavo.champion.livedata.DriverViewModel;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.managers.FragmentsManager;
import com.evlavo.champion.managers.ViewModelManager;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.IntentUtil;
import com.evlavo.champion.utils.LicencePlateUtil;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.evlavo.champion.utils.UiUtil;

import java.io.IOException;
import java.util.List;

import ly.count.android.sdk.Countly;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ParentActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on platform versions
        // without native support; being a static initializer, it runs once when the class loads,
        // before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Preference key for the car-location UI switch; it is read with a default of true to seed
     * myCarLocationUIData and written on every switch change.
     */
    public static final String PREFS_KEY_LOCATION_UI = "LOCATION_UI";
    public Button tvActionBarButton;
    public TextView tvActionBarTitle;
    public ActionBar mActionBar;
    /**
     * Created in onCreate before any code that applies replacements; every screen change made by
     * this class goes through it.
     */
    public FragmentsManager mFragmentsManager;
    /**
     * True from onStart until onStop.
     */
    public static boolean active = false;
    /**
     * Combined with each car's safety test in mObserver and used to gate the safety drawer rows;
     * nothing in this class assigns it.
     */
    public static boolean isMainDriver;
    public PermissionsHelper mPermissionsHelper;
    /**
     * AlertHelper's loading hold is released at several points only when this is true; this class
     * never sets it.
     */
    public boolean hasDetails;
    /**
     * Taken from the launching intent in startLoginProcess; hasSafetyUi starts as a copy of it and
     * feeds showNewUI.
     */
    public boolean hasSafety;
    public boolean hasSafetyUi;
    public static NavBarHelper navBarHelper;
    public View navBar;
    private View mAtionBarMessagesLayout;
    /**
     * Source window name passed with drawer and bottom-bar replacements and with analytics events.
     */
    static String WINDOW_NAME = "תפריט צד";
    /**
     * Static, so the alerts banner slides in at most once per process, even across new instances
     * of this activity.
     */
    private static boolean needToShowAlertsPopup = true;
    /**
     * Mirrors the car-location UI switch; it starts from the saved preference, or true when
     * nothing is saved.
     */
    final public MutableLiveData<Boolean> myCarLocationUIData = new MutableLiveData<>(SharedPrefsUtil.getSavedBoolean(PREFS_KEY_LOCATION_UI, true));
    /**
     * Set back to true every time the activity stops.
     */
    public static boolean showParking = true;
    private ImageView mSkodaLogo;
    private ImageView mChampionLogo;
    private ImageView mBackImageView;
    private View mActionBarAlertsLayout;
    private TextView mDriverNameText;
    private AppCompatTextView mActionBarMessagesCounter;
    private AppCompatTextView mActionBarAlertsCounter;
    private final boolean shouldShowMessagesCounter = false;
    private MotionLayout mainBarLayout;
    public View alertPopupLayout;
    public View alertPopupCloseBtn;
    Boolean splitScreen;
    /**
     * Set by mAppointmentsObserver and read when mServiceObserver later opens the appointment
     * screen, where it chooses the list screen over the invitation form.
     */
    private boolean hasAppointments = false;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started. A refusal first shows an explanation dialog and continues
     * start-up only when it is confirmed; a grant continues start-up at once. Either way the login
     * path does not depend on having the permission.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (!isGranted) {
                    new AlertDialog
                            .Builder(this)
                            .setTitle(getString(R.string.notification_permission_dialog_title))
                            .setMessage(getString(R.string.notification_permission_dialog_denied))
                            .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                startLoginProcess();
                            }).show();
                } else {
                    startLoginProcess();
                }

            });

    private Api mApi;
    private NavigationView navigationView;
    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * The device's ANDROID_ID from Settings.Secure, read in onCreate and returned by getmUUID.
     */
    private String mUUID;
    /**
     * Whether start-up shows the register screen; it comes from the intent extra (default true)
     * and is saved and restored across recreation.
     */
    boolean mustLogIn;
    private EULAdialog mEulaDlg;
    /**
     * Text handed to the EULA dialog; it keeps this fallback until a download parses, and after
     * that holds the last parsed text.
     */
    private String mEULAtextStr = "Error downloading EULA";
    /**
     * True while a EULA request is in flight, so repeated drawer taps do not start another
     * request.
     */
    public boolean mWaitingForEula = false;
    /**
     * True when the current car has a GPS unit; mObserver sets it, and both the drawer build and
     * the tow row read it.
     */
    private boolean hasCarLocation = false;

    /**
     * Shows or hides the drawer's car-location row from the caller's flag; this is the same choice
     * setNavigationDrawer makes from hasCarLocation. Hiding leaves any earlier click listener
     * attached to the hidden row.
     */
    public void toggleLocationNavigation(boolean isLocationAvailable) {
        if (isLocationAvailable) {
            findViewById(R.id.nav_my_car_location).setVisibility(View.VISIBLE);
            findViewById(R.id.nav_my_car_location).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(CarLocationFragment.class).withAnimation().addToBackStack(), MainActivity.WINDOW_NAME, CarLocationFragment.WINDOW_NAME));
        } else {
            findViewById(R.id.nav_my_car_location).setVisibility(View.GONE);
        }
    }

    /**
     * Runs the start-up routing once the notification question is settled. Every call is counted,
     * and the call that brings the counter to exactly 2 returns at once; the counter is never
     * reset, so the first call and any call after the second go on.
     */
    private void startLoginProcess() {
        if (++startLoginProcessCounter == 2) return;

        // From Android 12 on, exact alarms need a user grant. Without it the system settings
        // screen opens and the rest of start-up waits for the retry that onResume makes while
        // checkLoginProcessFailed is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = ContextCompat.getSystemService(this, AlarmManager.class);
            if (alarmManager == null || !alarmManager.canScheduleExactAlarms()) {
                startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
                checkLoginProcessFailed = true;
                return;
            }
        }
        // Reached only with the grant, or below Android 12, so onResume stops retrying.
        checkLoginProcessFailed = false;

        Intent callingIntent = this.getIntent();
        // Delivery state arrives as a separate extra and is copied onto the parcelled driver's
        // current car before the driver is published.
        boolean isCarDelivered = callingIntent.getBooleanExtra("extra_car_delivered", false);

        Bundle bundle = callingIntent.getExtras();
        if (bundle != null) {
            Driver driver = bundle.getParcelable("driver");
            if (driver != null && driver.getCurrentCar() != null)
                driver.getCurrentCar().CarDelivered = isCarDelivered;
            // Publishes the driver to the shared view model even when it is null; the driver
            // observers in this class return early on null.
            ViewModelManager.instance.getDriverViewModel().getDriver().setValue(driver);
        }

        // Clearing first leaves the screen chosen below at the bottom of the stack, with nothing
        // under it.
        mFragmentsManager.clearBackStack();

        boolean newMessage = callingIntent.getBooleanExtra("new_message_", false);
        boolean newEngineMessage = callingIntent.getBooleanExtra("new_engine_message_", false);


        // A missing extra means the user must log in.
        mustLogIn = callingIntent.getBooleanExtra("must_log_in", true);

        hasSafety = callingIntent.getBooleanExtra("extra_has_safety", false);
        // hasSafetyUi is set before the drawer is built and before showNewUI is asked, so both use
        // the intent's safety flag.
        hasSafetyUi = hasSafety;
        setNavigationDrawer(hasSafety);


        if (mustLogIn) {
            LogUtil.w("starting register fragment");

            // Removes every saved car login before registration starts.
            ViewModelManager.instance.getmSavedLoginsViewModel().deleteAll();

            mFragmentsManager.applyReplacement(
                    new Replacement(RegisterFragment.class)
            );

        } else {
            // Logged-in path: it starts the service and sales center fetch and puts the home
            // screen chosen by showNewUI at the bottom. When the intent carries the new-message or
            // new-engine-message flag, it stacks that screen on top so back returns home; with
            // both flags set, the alerts screen ends up on top.
            IntentHelper.startFetcherGetSerAndSalesCenters();

            if (showNewUI()) {
                mFragmentsManager.applyReplacement(new Replacement(MainFragmentSafety.class));
            } else {
                mFragmentsManager.applyReplacement(
                        new Replacement(MainFragment.class)
                );
            }
            if (newMessage) {
                mFragmentsManager.applyReplacement(
                        new Replacement(MyMessagesFragment.class).addToBackStack()
                );
            }

            if (newEngineMessage) {
                mFragmentsManager.applyReplacement(
                        new Replacement(AlertMainFragment.class).addToBackStack()
                );
            }
        }

        // NotificationManager.cancelAll removes every notification this app has posted.
        cancelAllNotifications();

        // The toolbar icons get their listener here rather than in onCreate, so they react only
        // after start-up routing has run.
        mAtionBarMessagesLayout.setOnClickListener(this);
        mActionBarAlertsLayout.setOnClickListener(this);

        IntentHelper.startFetcherGetCarDetails();
        // Keeps the toolbar alert badge in step with the engine alert count for as long as this
        // activity's lifecycle allows delivery.
        AlertHolder.getInstance().engineAlertsCount.observe(this, this::updateAlertsCounter);
    }

    /**
     * Decides whether the newer home screen and bottom bar are used. The current car must be
     * electric or the intent must have flagged safety, and the user must not have opted out
     * through the useOldUi preference. For example, an electric car with no opt-out gives true,
     * the same car with useOldUi saved true gives false, and with no driver loaded only
     * hasSafetyUi counts.
     */
    public boolean showNewUI() {
        boolean isElectricCar = false; // set default value to false
        boolean newUiOptOut = SharedPrefsUtil.getSavedBoolean("useOldUi");
        DriverViewModel driverViewModel = ViewModelManager.instance.getDriverViewModel();
        if (driverViewModel != null && driverViewModel.getDriver().getValue() != null && driverViewModel.getDriver().getValue().getCurrentCar() != null) {
            isElectricCar = driverViewModel.getDriver().getValue().getCurrentCar().isElectric;
        }
        return (isElectricCar || hasSafetyUi) && (!newUiOptOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.switchNetWorkLibToQA();
        setContentView(R.layout.activity_main);

        // Views are looked up before any listener or start-up step that needs them;
        // startLoginProcess, reached at the end of onCreate, uses the toolbar icon layouts found
        // here.
        navBarHelper = new NavBarHelper(this);
        navBar = findViewById(R.id.bnb);
        tvActionBarTitle = findViewById(R.id.toolbar_title);
        tvActionBarButton = findViewById(R.id.toolbar_button);
        mBackImageView = findViewById(R.id.backbutton);
        mChampionLogo = findViewById(R.id.championLogoText);
        mSkodaLogo = findViewById(R.id.championLogo);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDriverNameText = findViewById(R.id.driver_name_text);
        mAtionBarMessagesLayout = findViewById(R.id.messages_icon_layout);
        mActionBarAlertsLayout = findViewById(R.id.alerts_icon_layout);
        mActionBarMessagesCounter = findViewById(R.id.message_count_text);
        mActionBarAlertsCounter = findViewById(R.id.alerts_count_text);
        mainBarLayout = findViewById(R.id.mainBarLayout);
        alertPopupLayout = findViewById(R.id.alertsPopupLayout);
        // Tapping the banner logs the tap, opens the alert guide on the back stack and slides the
        // banner away.
        alertPopupLayout.setOnClickListener(view -> {
            CountlyAnalyticsManager.logAlertWizardBannerPressed();
            mFragmentsManager.applyReplacement(new Replacement(AlertGuidingIntroFragment.class).addToBackStack().withAnimation());
            showAlertsPopup(false);
        });
        alertPopupCloseBtn = findViewById(R.id.alertPopupCloseBtn);
        alertPopupCloseBtn.setOnClickListener(view -> showAlertsPopup(false));

        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);

        mApi = Api.getInstance();
        AlertHelper.getInstance().init(this);
        mUUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        mPermissionsHelper = new PermissionsHelper(this);
        mFragmentsManager = new FragmentsManager();
        // Binds the manager to the support fragment manager and the container view; this must
        // happen before any applyReplacement.
        mFragmentsManager.onCreate(getSupportFragmentManager(), R.id.fragment_container);

        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }
        // Left-to-right layouts get a horizontally mirrored arrow and right-to-left ones keep the
        // drawable as drawn, so the arrow points backward in both.
        mBackImageView.setScaleX(Config.isRtl() ? 1 : -1); //force back button to face back.
        mBackImageView.setOnClickListener(view -> onBackPressed());
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        // The drawer indicator starts off; toggleHamburgerMenu turns it on for screens that show
        // the menu.
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);

        // The view models must be initialized before the driver observation below and before
        // start-up publishes a driver.
        ViewModelManager.instance.init(this);

        // Once a non-null driver exists, this observer starts watching the saved logins. LiveData
        // accepts the same observer again with the same owner, so later driver changes do not fail
        // here.
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, driver -> {
            if (driver == null) {
                return;
            }
            ViewModelManager.instance.getmSavedLoginsViewModel().
                    getSavedLoginsListLiveData().observe(this, mLoginObserver);
        });

        // Start-up continues from here toward startLoginProcess, which needs the views and
        // managers set up above.
        askNotificationPermission();
    }

    /**
     * Posting to the MotionLayout defers the transition until the view has been laid out. The show
     * transition runs only while needToShowAlertsPopup is still true, and it clears that flag; any
     * other call, including a second show request, runs the hide transition.
     */
    public void showAlertsPopup(boolean show) {
        mainBarLayout.post(() -> {
            if (show && needToShowAlertsPopup) {
                mainBarLayout.transitionToEnd();
                needToShowAlertsPopup = false;
            } else {
                mainBarLayout.transitionToStart();
            }
        });
    }

    private void cancelAllNotifications() {
        NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nManager != null) {
            nManager.cancelAll();
        }

    }

    /**
     * In the newer UI, back from NavigationFragment, Champion24Fragment, MyCarFragment or
     * AppointmentInvitationFragment rebuilds a fresh home stack instead of returning to the
     * previous screen. Back on the home screen, or with an empty back stack, clears the stack and
     * leaves the event to the system. In all other cases an open drawer is closed first; otherwise
     * the fragment manager runs any custom back behaviour and decides whether the system back
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (showNewUI()){
            if (mFragmentsManager.isOnTop(NavigationFragment.class.getName())
                    || mFragmentsManager.isOnTop(Champion24Fragment.class.getName())
                    || mFragmentsManager.isOnTop(MyCarFragment.class.getName())
                    || mFragmentsManager.isOnTop(AppointmentInvitationFragment.class.getName())){
                mFragmentsManager.clearBackStack();
                mFragmentsManager.applyReplacement(new Replacement(MainFragmentSafety.class).removeAnimation().addToBackStack());
                return;
            }
            if (mFragmentsManager.isOnTop(MainFragmentSafety.class.getName()) || !mFragmentsManager.haveBackStack()) {
                mFragmentsManager.clearBackStack();
                super.onBackPressed();
                return;
            }
        }
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mFragmentsManager.executeCustomBackButtonBehaviourIfSet();
            if (mFragmentsManager.shouldDoSuperBackPress)
                super.onBackPressed();
        }
    }

    /**
     * The logoff receiver is registered only between onResume and onPause; any exception from
     * unregistering is swallowed and pausing continues.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoffReceiver);
        } catch (Exception ex) { // IllegalArgumentException
        }
    }

    /**
     * Sets the drawer layout's background and picks the title color. The id is compared with
     * R.color.white, so a white background gets a black title and every other id, including other
     * light colors, gets a white title.
     */
    public void setMainBackGround(int id) {

        mDrawerLayout.setBackgroundResource(id);
        if (R.color.white == id){
            tvActionBarTitle.setTextColor(getResources().getColor(R.color.black));
        }else {
            tvActionBarTitle.setTextColor(getResources().getColor(R.color.white));

        }
    }
    /**
     * Builds an observer that shows the first UserImage entry of the picture list in the given
     * view. Glide circle-crops it and loads it as a Uri or a plain path, depending on the entry,
     * and custom_userpic records whether a custom picture was found. With no UserImage entry, the
     * default avatar is loaded at main_icon_size and the flag is saved false. A null list, or a
     * view without a context, leaves the view unchanged.
     */
    public Observer<List<PicturePathEntity>> getUserIconObserver(ImageView userIconImageView) {
        return new Observer<List<PicturePathEntity>>() {
            @Override
            public void onChanged(List<PicturePathEntity> picturePathEntities) {
                if (userIconImageView.getContext() == null || picturePathEntities == null)
                    return;
                boolean foundUserPic = false;
                for (PicturePathEntity picturePathEntity : picturePathEntities) {
                    if (picturePathEntity.type == PicturePathEntity.PictureType.UserImage) {
                        RequestOptions requestOptions = new RequestOptions();
                        if (picturePathEntity.isUri()) {
                            Glide.with(userIconImageView.getContext()).load(Uri.parse(picturePathEntity.getPath()))
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(userIconImageView);
                        } else {
                            Glide.with(userIconImageView.getContext()).load(picturePathEntity.getPath())
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(userIconImageView);
                        }
                        SharedPrefsUtil.saveBoolean("custom_userpic", true);
                        foundUserPic = true;
                        break;
                    }
                }
                if (!foundUserPic) {
                    userIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup.LayoutParams layoutParams = userIconImageView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.main_icon_size);
                    layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.main_icon_size);
                    SharedPrefsUtil.saveBoolean("custom_userpic", false);
                    userIconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(userIconImageView.getContext()).load(R.drawable.icon_no_avatar_neww).into(userIconImageView);
                }
            }
        };
    }

    /**
     * AlertHelper is re-initialized with this activity on every resume, and the logoff receiver is
     * registered for the user_data_not_received action. A start-up that stopped for exact-alarm
     * permission is retried here, which covers the user returning from the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AlertHelper.getInstance().init(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mLogoffReceiver,
                new IntentFilter("user_data_not_received"));

        if (checkLoginProcessFailed) startLoginProcess();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results of permission requests made through mPermissionsHelper; the
        // notification permission uses the result launcher instead.
        mPermissionsHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles the two toolbar icons, which are given this listener in startLoginProcess.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alerts_icon_layout: {
                CountlyAnalyticsManager.logAlertBellPressed();
                // The bell does nothing when the alerts-token preference for the saved
                // licensePlate string is false, and that preference defaults to true when nothing
                // is saved. If alerts are already set up, the AlertTab preference is cleared and
                // the main alert screen opens with empty arguments; otherwise the alert guide
                // opens.
                if (SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + SharedPrefsUtil.getSavedString("licensePlate"), true)) {
                    if (AlertHolder.getInstance().isAlertSetAlready()) {
                        SharedPrefsUtil.saveString("AlertTab", "");
                        mFragmentsManager.applyReplacement(new Replacement(AlertMainFragment.class).addToBackStack().withArguments(new Bundle()));
                    } else {
                        mFragmentsManager.applyReplacement(new Replacement(AlertGuidingIntroFragment.class).addToBackStack().withAnimation());
                    }
                }
                break;
            }
            case R.id.messages_icon_layout:
                mFragmentsManager.applyReplacement(
                        new Replacement(MyMessagesFragment.class).addToBackStack()
                );
                break;
        }
    }

    /**
     * Wires the drawer rows to their screens and sets row visibility. It runs from
     * startLoginProcess and again from mObserver whenever the current driver changes, and each run
     * replaces the earlier listeners. The hasSafety argument decides only the safety rows, while
     * the location, charging and version rows read other state.
     */
    private void setNavigationDrawer(boolean hasSafety) {

        findViewById(R.id.nav_my_messages).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(MyMessagesFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, MyMessagesFragment.WINDOW_NAME));
        findViewById(R.id.nav_personal_details).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(DriversDetailsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, DriversDetailsFragment.WINDOW_NAME));


        // The safety rows show for a main driver whose car has safety, and always in debug builds.
        // For example, a main driver without safety outside debug hides both rows; the
        // non-short-circuit | gives the same result as || here.
        findViewById(R.id.nav_safety).setVisibility(((!isMainDriver | !hasSafety) && !App.IS_DEBUG) ? View.GONE : View.VISIBLE);
        findViewById(R.id.nav_safety_space).setVisibility(((!hasSafety) | !isMainDriver) && !App.IS_DEBUG ? View.GONE : View.VISIBLE);
        SwitchCompat ms = findViewById(R.id.nav_my_safety_data);
        // Checking the switch asks for confirmation. Continue clears the useOldUi opt-out and
        // restarts the app, and cancel unchecks the switch again; unchecking runs no action.
        ms.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) AlertHelper.getInstance().showAlertDialog(getString(R.string.my_driving_details), getString(R.string.new_design_dialog), getString(R.string.contin), (dialog, which) -> {
                SharedPrefsUtil.saveBoolean("useOldUi", false);
                restartApp();
            }, getString(R.string.cancel), (dialog, which) -> {
                ms.setChecked(false);
                dialog.dismiss();
            });
        }));
        SwitchCompat carLocationUiSwitch = findViewById(R.id.nav_my_car_location_switch);
        Boolean locationUiValue = myCarLocationUIData.getValue();
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes the preference nor updates the LiveData.
        carLocationUiSwitch.setChecked(locationUiValue != null && locationUiValue);
        // Each change updates the LiveData first and then persists the value under
        // PREFS_KEY_LOCATION_UI.
        carLocationUiSwitch.setOnCheckedChangeListener((compoundButton, locationUIActive) -> {
            myCarLocationUIData.setValue(locationUIActive);
            SharedPrefsUtil.saveBoolean(PREFS_KEY_LOCATION_UI, locationUIActive);
        });

        findViewById(R.id.nav_my_benefits).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(MyDiscountsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, MyDiscountsFragment.WINDOW_NAME));
        findViewById(R.id.nav_my_parking).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(AddEditParkingFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, AddEditParkingFragment.WINDOW_NAME));
        findViewById(R.id.nav_car_book).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(CarBookFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, CarBookFragment.WINDOW_NAME));
        findViewById(R.id.nav_accessory_installers).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(AccessoryInstallersFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, AccessoryInstallersFragment.WINDOW_NAME));
        findViewById(R.id.nav_showrooms).setOnClickListener(v -> {
            Bundle args = new Bundle();
            // The showrooms row reuses the service-centers screen with sales_first set, and
            // reports the showroom window name.
            args.putBoolean("sales_first", true);
            mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().withArguments(args).addToBackStack(), WINDOW_NAME, ShowroomFragmentTab.WINDOW_NAME);
        });
        findViewById(R.id.nav_add_insurance).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(AddInsuranceWebFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, AddInsuranceWebFragment.WINDOW_NAME));
        findViewById(R.id.nav_specs_models).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(SpecsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, SpecsFragment.WINDOW_NAME));
        findViewById(R.id.nav_articles).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(ReportsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, ReportsFragment.WINDOW_NAME));
        findViewById(R.id.nav_tips).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(RecommendationsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, RecommendationsFragment.WINDOW_NAME));
        findViewById(R.id.nav_my_car).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(MyCarFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, MyCarFragment.WINDOW_NAME));

        // Same visibility choice as toggleLocationNavigation, taken from hasCarLocation, which
        // mObserver sets before it calls this method.
        if (hasCarLocation) {
            findViewById(R.id.nav_my_car_location).setVisibility(View.VISIBLE);
            findViewById(R.id.nav_my_car_location).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(CarLocationFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, CarLocationFragment.WINDOW_NAME));
        } else {
            findViewById(R.id.nav_my_car_location).setVisibility(View.GONE);
        }


        findViewById(R.id.nav_indicator_lights).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(WarningLightsFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, WarningLightsFragment.WINDOW_NAME));
        findViewById(R.id.nav_accident).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(AccidentFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, AccidentFragment.WINDOW_NAME));
        // Ordering a tow needs a known car location. Without a GPS unit, a dialog offers OK or a
        // call through IntentUtil.callMoked.
        findViewById(R.id.nav_order_tow).setOnClickListener(v -> {
            if (hasCarLocation)
                mFragmentsManager.applyReplacement(new Replacement(OrderTowFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, OrderTowFragment.WINDOW_NAME);
            else
                new RegularDialog.Builder(this, false)
                        .setMessage(UiUtil.getStringSafe(R.string.car_location_not_recognized))
                        .setPositiveButton(UiUtil.getStringSafe(R.string.ok), null)
                        .setNegativeButton(UiUtil.getStringSafe(R.string.call_moked), (dialog, which) -> IntentUtil.callMoked(this))
                        .show();
        });

        findViewById(R.id.nav_champion247).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(Champion24Fragment.class).withAnimation().addToBackStack(), WINDOW_NAME, Champion24Fragment.WINDOW_NAME));
        findViewById(R.id.nav_service_centers).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, ServiceCentersFragmentTab.WINDOW_NAME));

        findViewById(R.id.nav_add_car).setOnClickListener(v -> {
            CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_ADD_CAR);
            CarChangeHelper.removeCarDataGoToLogin(mFragmentsManager, this);
        });
        findViewById(R.id.nav_user_guide).setOnClickListener(v -> {
            // The guide URL is built from the CMS server base and opened through a view intent
            // typed as a PDF. A failure to start it, such as no app able to handle it, is caught
            // and printed, and the analytics event is logged either way.
            String url = Constant.getEvlavoCMSSrvrUrl() + "/cms/api.php?action=getUserGuideForPhone&brand=3";
            LogUtil.i("downloading: " + url);
            Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intentUrl.setDataAndType(Uri.parse(url), "application/pdf");
            try {
                startActivity(intentUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CountlyAnalyticsManager.logActionStarted(WINDOW_NAME, CountlyAnalyticsManager.ACTION_MANUAL);
        });
        findViewById(R.id.nav_instruction_movies).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(GuidnaceVideosFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, GuidnaceVideosFragment.WINDOW_NAME));

        DriverViewModel driverViewModel = ViewModelManager.instance.getDriverViewModel();
        // Charging stations depend on the current car's type being 5 or 6, which is a different
        // test from the isElectric flag used by showNewUI. The click handler repeats the test at
        // tap time because the driver may have changed since the drawer was built.
        boolean isElectricCar = (driverViewModel != null && driverViewModel.getDriver().getValue() != null && driverViewModel.getDriver().getValue().getCurrentCar() != null &&
                (driverViewModel.getDriver().getValue().getCurrentCar().type == 6 || driverViewModel.getDriver().getValue().getCurrentCar().type == 5));
        setElectricVehicleEnabled(isElectricCar);
        findViewById(R.id.nav_charging_stations).setOnClickListener(v -> {
            if (driverViewModel != null && driverViewModel.getDriver().getValue() != null && driverViewModel.getDriver().getValue().getCurrentCar() != null &&
                    (driverViewModel.getDriver().getValue().getCurrentCar().type == 6 || driverViewModel.getDriver().getValue().getCurrentCar().type == 5)) {
                mFragmentsManager.applyReplacement(new Replacement(ElectricStationFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, ElectricStationFragment.WINDOW_NAME);
            }
        });


        findViewById(R.id.nav_contact_us).setOnClickListener(v -> mFragmentsManager.applyReplacement(new Replacement(ContactFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, ContactFragment.WINDOW_NAME));
        findViewById(R.id.nav_show_eula).setOnClickListener(v -> {
            if (!mWaitingForEula) {
                getEulaText();
                CountlyAnalyticsManager.logWindowOpen(WINDOW_NAME, UiUtil.getStringSafe(R.string.read_eula));
            }
        });
        // Disconnect asks for confirmation, and yes calls CarChangeHelper.logOffAll and then
        // logOffFromUser.
        findViewById(R.id.nav_disconnect).setOnClickListener(v -> AlertHelper.getInstance().showAlertDialog(null, UiUtil.getStringSafe(R.string.do_you_want_to_exit), UiUtil.getStringSafe(R.string.yes), (dialog, which) -> {
            CarChangeHelper.logOffAll(mFragmentsManager);
            logOffFromUser();
        }, UiUtil.getStringSafe(R.string.no), null));


        // Server type 0 labels the build qa and type 1 preprod, while any other type adds nothing.
        // Debug builds show only debug, because the server name is appended to production alone;
        // for example, type 1 in a release build reads production preprod.
        String serverName = "";
        int serverType = App.instance.getServerType();
        switch (serverType) {
            case 0:
                serverName = " qa";
                break;
            case 1:
                serverName = " preprod";
                break;
        }

        ((TextView) findViewById(R.id.nav_version_tv)).setText("V 1.2.160_Seat " + (Constant.isDebugMode() ? "debug" : "production" + serverName));


    }

    /**
     * setNavigationDrawer calls this with the type-based electric test.
     */
    public void setElectricVehicleEnabled(boolean isElectricCar) {
        findViewById(R.id.nav_charging_stations).setVisibility(isElectricCar ? View.VISIBLE : View.GONE);
    }


    /**
     * Asks the server to stop push for this device's id, wipes the local picture, parking-slot and
     * message stores, then finishes every activity of the task and starts a fresh MainActivity.
     * The push call is asynchronous and its outcome is only logged, so the restart does not wait
     * for it; an exception while starting the call is printed and ignored.
     */
    public void logOffFromUser() {
        try {
            mApi.unRegisterForPush(Config.getUuid(this), new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                    LogUtil.w("FORGET FAIL");
                }

                @Override
                public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                    LogUtil.i("FORGET OK");
                    // Closing the response releases its connection; the body is never read.
                    response.close();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ViewModelManager.instance.getPicturePathViewModel().deleteAll();
        ViewModelManager.instance.getParkingSlotViewModel().deleteAll();
        ViewModelManager.instance.getMessageViewModel().deleteAll();

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        startActivity(intent);
    }

    /**
     * The driver observer is added here and removed in onStop. On each start, LiveData delivers
     * the current driver to it, which recomputes car state and rebuilds the drawer. Countly is
     * told the activity started so its session tracking follows the activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        ViewModelManager.instance.getDriverViewModel().getDriver().observe(this, mObserver);
        //Enable Countly when activity starts
        Countly.sharedInstance().onStart(this);
    }

    /**
     * Undoes onStart: it stops Countly, resets showParking, and removes both the driver observer
     * and the saved-logins observer. The saved-logins observer is attached again only by the
     * onCreate driver observer, the next time a non-null driver is posted.
     */
    @Override
    protected void onStop() {
        Countly.sharedInstance().onStop();
        showParking = true;
        super.onStop();
        active = false;
        ViewModelManager.instance.getDriverViewModel().getDriver().removeObserver(mObserver);
        ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().removeObserver(mLoginObserver);
    }

    /**
     * Menu items do nothing beyond closing the drawer; returning true displays the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_camera:
                break;
        }

        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only mustLogIn is carried across recreation, and onRestoreInstanceState reads it back with
     * the same true default used for the intent extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.w("OnSaveInstanceState");
        outState.putBoolean("must_log_in", mustLogIn);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mustLogIn = savedInstanceState.getBoolean("must_log_in", true);
    }

    /**
     * Finishes every activity in the task and starts the splash screen, so the app comes back
     * through its launch path; the UI switch in the drawer uses this after clearing useOldUi.
     */
    public void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        finishAffinity();
        startActivity(intent);
    }


    /**
     * Switches the toolbar between menu mode and back-button mode. Showing the menu hides the back
     * arrow, shows both logos, unlocks the drawer and shows its indicator; hiding does the reverse
     * and keeps the drawer locked closed. The messages icon is hidden in both cases, with a zero
     * count.
     */
    public void toggleHamburgerMenu(boolean shouldShow) {
        toggleBackButton(!shouldShow);
        toggleMessagesIcon(false, 0); //Don't blink anymore when we can't see the icon..
        mSkodaLogo.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        mChampionLogo.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        lockHamburgerMenu(!shouldShow);
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(shouldShow);
    }

    public void toggleSkodaLogo(boolean shouldShow) {
        mSkodaLogo.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
    /**
     * iconRes is used as the unread count written into the badge, not as a resource id. A count of
     * 0 hides the badge, while the icon itself follows shouldShow; for example, (true, 3) shows
     * the icon with 3.
     */
    public void toggleMessagesIcon(boolean shouldShow, int iconRes) {
        LogUtil.i("ToggleMessagesIcon " + shouldShow);
        mAtionBarMessagesLayout.setVisibility((shouldShow) ? View.VISIBLE : View.GONE);
        mActionBarMessagesCounter.setText(String.valueOf(iconRes));
        if (iconRes == 0) mActionBarMessagesCounter.setVisibility(View.GONE);
        else mActionBarMessagesCounter.setVisibility(View.VISIBLE);
    }

    /**
     * A request to hide always hides. A request to show is overridden by the alerts-token
     * preference for the first car's plate when the driver has at least one car; with no driver or
     * no cars, the request stands. This key uses the first user car's plate, while onClick uses
     * the saved licensePlate string.
     */
    public void toggleAlertsIcon(boolean shouldShow) {
        LogUtil.i("toggleAlertsIcon " + shouldShow);
        if (shouldShow && ViewModelManager.instance.getDriverViewModel() != null &&
                ViewModelManager.instance.getDriverViewModel().getDriver() != null &&
                ViewModelManager.instance.getDriverViewModel().getDriver().getValue() != null) {  //if I don't have a licence plate, no way I'll be sending an alert request ;)
            Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
            if (driver != null && driver.getUserCars() != null && driver.getUserCars().size() > 0 && driver.getUserCars().get(0) != null)
                shouldShow = SharedPrefsUtil.getSavedBoolean("HasAlertsToken_" + driver.getUserCars().get(0).LiscencePlate, true);
        }
        mActionBarAlertsLayout.setVisibility((shouldShow) ? View.VISIBLE : View.GONE);
    }

    /**
     * Zero hides the badge; any other count, such as 4, is written as text and shown.
     * startLoginProcess feeds it from the observed engine alert count.
     */
    public void updateAlertsCounter(int newAlertSize) {
        LogUtil.i("updateAlertsCounter " + newAlertSize);
        if (newAlertSize == 0) {
            mActionBarAlertsCounter.setVisibility(View.GONE);
        } else {
            mActionBarAlertsCounter.setText(String.valueOf(newAlertSize));
            mActionBarAlertsCounter.setVisibility(View.VISIBLE);
        }
    }


    public void toggleBackButton(boolean shouldShow) {
        mBackImageView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public void lockHamburgerMenu(boolean shouldLock) {
        // Locked closed keeps the drawer shut even against edge swipes, and unlocked restores
        // normal behaviour.
        mDrawerLayout.setDrawerLockMode((shouldLock) ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    public void toggleBottomNavigationBar(boolean toggle) {
        // The bottom bar appears only in the newer UI, whatever the caller asks.
        navBar.setVisibility(toggle && showNewUI() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reacts to the local user_data_not_received broadcast while the activity is resumed. It stops
     * when the user is not logged in, or when the broadcast says the server could not be reached,
     * so from here onUserLoggedOff is called only with false.
     */
    private final BroadcastReceiver mLogoffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.w("Logoff received");
            if ("user_data_not_received".equals(intent.getAction())) {
                if (!SharedPrefsUtil.getSavedBoolean("isLoggedIn"))
                    return;
                if (intent.getBooleanExtra("couldnotreachserver", false))
                    return;
                LogUtil.w("logging off!!!");

                onUserLoggedOff(intent.getBooleanExtra("couldnotreachserver", false));
            }
        }
    };

    /**
     * try autologin to next car in line
     */

    public void onUserLoggedOff(boolean couldNotReachServer) {
        // When the server was reached and several cars are saved, the current plate's saved login
        // is deleted and the app switches to another car. With one or no saved car, the user is
        // marked logged out, the stack is cleared and this plate is logged off. The list is read
        // before deleteItem runs, so it can still hold the current plate, which getNextCarLogin
        // skips; for example, saved [A, B] with A current switches to B. A true argument does
        // nothing.
        LogUtil.w("onUserLoggedOff");
        if (!couldNotReachServer) {

            List<SavedLogin> savedLogins = ViewModelManager.instance.getmSavedLoginsViewModel().getSavedLoginsListLiveData().getValue();
            if (savedLogins != null && savedLogins.size() > 1) {
                LogUtil.i("");
                String licensePlate = SharedPrefsUtil.getSavedString("licensePlate");
                ViewModelManager.instance.getmSavedLoginsViewModel().deleteItem(licensePlate);
                SavedLogin next = getNextCarLogin(savedLogins, licensePlate);

                CarChangeHelper.removeCarDataGoToMain(this, mFragmentsManager, next.getPlate(), next.getPhone());
            } else {
                SharedPrefsUtil.saveBoolean("isLoggedIn", false);
                mFragmentsManager.clearBackStack();
                LogUtil.w("starting register fragment");

                String licensePlate = SharedPrefsUtil.getSavedString("licensePlate");
                CarChangeHelper.logOffThis(mFragmentsManager, licensePlate);
            }
        }
    }

    /**
     * Returns the first saved login, in list order, whose plate differs from licensePlate, or null
     * when every entry has that plate; licensePlate must not be null.
     */
    private SavedLogin getNextCarLogin(List<SavedLogin> savedLogins, String licensePlate) {
        for (SavedLogin savedLogin : savedLogins) {
            if (!licensePlate.equals(savedLogin.getPlate())) {
                return savedLogin;
            }
        }
        return null;
    }

    public Api getApi() {
        return mApi;
    }

    public String getmUUID() {
        return mUUID;
    }

    /**
     * Fetches the EULA and shows it in a dialog while closing the drawer. A non-null response is
     * parsed as JSON, and its text and version are kept; on a parse error the previous text stays,
     * and that text is still saved under eula_text. A new dialog is created only when none is
     * showing, so a repeated response does not stack dialogs. The error path shows a dialog with
     * the last known text in all cases.
     */
    public void getEulaText() {
        mWaitingForEula = true;
        Api.getInstance().getEula(new Callback() {
            @Override
            public void response(Object responseStr) {
                // Cleared first, so the drawer row works again whatever happens below.
                mWaitingForEula = false;
                if (responseStr != null) {

                    try {
                        EULAResponse eulaResponse = new Gson().fromJson((String) responseStr, EULAResponse.class);
                        mEULAtextStr = eulaResponse.text;
                        SharedPrefsUtil.saveString("last_eula_version", eulaResponse.version);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                    PreferenceHelper.savePreferenceObject("eula_text", mEULAtextStr);
                }

                if (mEulaDlg == null || (mEulaDlg != null && !mEulaDlg.isShowing())) {
                    mEulaDlg = new EULAdialog(MainActivity.this, R.layout.dialog_layout_eula);
                    mEulaDlg.mEULAtext = mEULAtextStr;
                    mEulaDlg.show();
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }

            @Override
            public void error() {
                mWaitingForEula = false;
                EULAdialog errorDialog = new EULAdialog(MainActivity.this, R.layout.dialog_layout_eula);
                errorDialog.mEULAtext = mEULAtextStr;
                errorDialog.show();
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

    }

    /**
     * Hides the soft keyboard for the tapped view's window, then routes by view id.
     */
    public void bnbOnClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        switch (view.getId()) {
            case R.id.bnb_247: {
                mFragmentsManager.applyReplacement(new Replacement(Champion24Fragment.class).withAnimation().addToBackStack(), WINDOW_NAME, Champion24Fragment.WINDOW_NAME);
                break;
            }
            case R.id.bnb_appointment: {
                openAppointmentFrag();
                break;
            }
            case R.id.bnb_car: {
                // Without a loaded driver, the tap shows a loading hold and asks IntentHelper to
                // fetch the driver. onCarEvent handles a DriverEvent by releasing the hold when
                // hasDetails is set and opening MyCarFragment when the event reports a download.
                if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue() != null) {
                    mFragmentsManager.applyReplacement(new Replacement(MyCarFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, MyCarFragment.WINDOW_NAME);
                } else {
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), this);
                    IntentHelper.startFetcherGetDriver(this, true);
                }
                break;
            }
            case R.id.bnb_home: {
                // Home rebuilds a one-screen stack, and does nothing when the stack is empty or
                // home is already on top.
                if (mFragmentsManager.haveBackStack() && !mFragmentsManager.isOnTop(MainFragmentSafety.class.getName())) {
                    mFragmentsManager.clearBackStack();
                    mFragmentsManager.applyReplacement(new Replacement(MainFragmentSafety.class).withAnimation().addToBackStack());
                }
                break;
            }
            case R.id.bnb_more: {
                // Avoids stacking a second navigation screen when one is already on top.
                if (!mFragmentsManager.isOnTop(NavigationFragment.class.getName())) {
                    mFragmentsManager.applyReplacement(new Replacement(NavigationFragment.class).addToBackStack().withAnimation());
                }
                break;
            }
        }
    }

    /**
     * Handles each appointment status once. A status already marked processed is ignored, which
     * stops the value reposted below, or one redelivered when the observer attaches again, from
     * repeating the flow. Both branches record whether appointments exist, start the center fetch,
     * show the loading hold with a 30000 ms value and then wait for the center list in
     * mServiceObserver.
     */
    private final Observer<AppointmentsStatus> mAppointmentsObserver = new Observer<AppointmentsStatus>() {
        @Override
        public void onChanged(AppointmentsStatus appointmentsStatus) {
            if (appointmentsStatus != null && !appointmentsStatus.isHasBeenProcessed()) {
                AlertHelper.getInstance().releaseView();
                if (appointmentsStatus.getmAppointments().isEmpty()) {
                    hasAppointments = false;
                    IntentHelper.startFetcherGetSerAndSalesCenters();
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), 30000, MainActivity.this);
                    ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().observe(MainActivity.this, mServiceObserver);

                } else {
                    hasAppointments = true;
                    IntentHelper.startFetcherGetSerAndSalesCenters();
                    AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), 30000, MainActivity.this);
                    ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().observe(MainActivity.this, mServiceObserver);
                }
                appointmentsStatus.setHasBeenProcessed(true);
                ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().postValue(appointmentsStatus);
            }
        }
    };

    /**
     * Starts the appointment flow: it shows a loading hold, attaches mAppointmentsObserver and
     * requests the list for this device's id and for the plate and phone set through
     * setCurrentLicensePlate and setCurrentPhone. The flow continues in mAppointmentsObserver,
     * then mServiceObserver, then openAppointmentFragWithCheck.
     */
    public void openAppointmentFrag() {
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
        ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().observe(this, mAppointmentsObserver);
        ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentList(Config.getUuid(), this.currentLicensePlate, this.currentPhone);
    }

    /**
     * A non-empty center list moves on to the appointment screen. A null or empty list detaches
     * this observer, shows a loading hold and waits 5000 ms; if the hold is still up then, it is
     * released and a connection-failed dialog is shown, whose button pops the back stack. If other
     * code releases the hold first, the dialog is not shown.
     */
    private final Observer<List<ServiceCenterItem>> mServiceObserver = new Observer<List<ServiceCenterItem>>() {
        @Override
        public void onChanged(List<ServiceCenterItem> serviceItems) {
            LogUtil.i("onChanged");
            if (serviceItems != null && !serviceItems.isEmpty()) {
                if (hasDetails) AlertHelper.getInstance().releaseView();
                openAppointmentFragWithCheck(serviceItems, hasAppointments);
            } else if (serviceItems == null || serviceItems.isEmpty()) {
                ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().removeObserver(mServiceObserver);
                AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
                new Handler().postDelayed(() -> {
                    if (!AlertHelper.getInstance().isHoldingView()) return;
                    try {
                        AlertHelper.getInstance().releaseView();
                        AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.connection_failed), (dialog, which) -> mFragmentsManager.popBackStack());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 5000);
            }

        }
    };

    /**
     * Detaches the center observer, then picks the selected service center. The loop does not stop
     * early, so with several selected entries the last one wins; for example, [X, Y selected, Z
     * selected] uses Z. No selection shows the choose-a-center dialog, and a selection without an
     * email shows a no-mail dialog. Otherwise the center is passed as garageItemBundle, to the
     * appointment list when appointments exist or to the invitation form when none do. Only this
     * last branch detaches mAppointmentsObserver.
     */
    private void openAppointmentFragWithCheck(List<ServiceCenterItem> serviceCentersList, boolean hasmAppointments) {
        ViewModelManager.instance.getServiceCenterViewModel().getServiceCentersListLiveData().removeObserver(mServiceObserver);
        ServiceCenterItem selectedServiceCenter = null;
        for (ServiceCenterItem serviceCenterItem : serviceCentersList) {
            if (serviceCenterItem.isSelected) {
                selectedServiceCenter = serviceCenterItem;
            }
        }

        if (selectedServiceCenter == null) {
            showSelectedServiceCenterError();
        } else if (selectedServiceCenter.email == null || selectedServiceCenter.email.equals("")) {
            new RegularDialog.Builder(this, false)
                    .setMessage(UiUtil.getStringSafe(R.string.no_mail_available_for_this_agency))
                    .setPositiveButton(UiUtil.getStringSafe(R.string.ok), null)
                    .show();
        } else {
            Bundle args = new Bundle();
            args.putParcelable("garageItemBundle", selectedServiceCenter);
            ViewModelManager.instance.getAppointmentInvitationViewModel().getAppointmentStatusLiveData().removeObserver(mAppointmentsObserver);
            LogUtil.w("before releaseView");
            if (hasDetails) {
                LogUtil.w("before releaseView, hasdetails");
                AlertHelper.getInstance().releaseView();
            }
            if (hasmAppointments) {
                mFragmentsManager.applyReplacement(new Replacement(AppointmentListFragment.class).withAnimation().addToBackStack().withArguments(args), MainActivity.WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);
            } else {
                mFragmentsManager.applyReplacement(new Replacement(AppointmentInvitationFragment.class).withAnimation().addToBackStack().withArguments(args), MainActivity.WINDOW_NAME, AppointmentInvitationFragment.WINDOW_NAME);
            }
        }
    }

    /**
     * Picks the message by driver role; if reading the driver throws, for example because none is
     * loaded, the main-driver message is used. The button opens the service centers screen so that
     * a center can be selected.
     */
    private void showSelectedServiceCenterError() {
        boolean mainDriver = true;
        try {
            Driver driver = ViewModelManager.instance.getDriverViewModel().getDriver().getValue();
            mainDriver = driver.isMainDriver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msgToShow = mainDriver ? UiUtil.getStringSafe(R.string.msg_selected_garage_error) : getString(R.string.no_selected_garage_secondary);
        new RegularDialog.Builder(this, false)
                .setMessage(msgToShow)
                .setPositiveButton(R.string.go_to_services_centers, (dialog, which) -> {
                    dialog.dismiss();
                    mFragmentsManager.applyReplacement(new Replacement(ServiceCentersFragment.class).withAnimation().addToBackStack(), WINDOW_NAME, ServiceCentersFragmentTab.WINDOW_NAME);
                })
                .show();
    }

    /**
     * EventBus delivers DriverEvent here on the main thread. The loading hold is released only
     * when hasDetails is set; then MyCarFragment opens if the event reports a download, or a
     * server-connection error is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarEvent(DriverEvent event) {
        LogUtil.w("before releaseView");
        if (hasDetails) {
            LogUtil.w("before releaseView, hasdetails");
            AlertHelper.getInstance().releaseView();
        }
        if (event.isHasDownload()) {
            mFragmentsManager.applyReplacement(new Replacement(MyCarFragment.class).addToBackStack(), MainActivity.WINDOW_NAME, MyCarFragment.WINDOW_NAME);
        } else AlertHelper.getInstance().showAlertMessageDialog(UiUtil.getStringSafe(R.string.server_connection_failed), null);
    }

    /**
     * Plate and phone used by the request in openAppointmentFrag; both stay empty until the
     * setters below run.
     */
    public String currentLicensePlate = "";
    public String currentPhone = "";

    /**
     * Keeps this field and the appointment view model's plate in step, and setCurrentPhone does
     * the same for the phone.
     */
    public void setCurrentLicensePlate(String currentLicensePlate) {
        this.currentLicensePlate = currentLicensePlate;
        ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentPlate(currentLicensePlate);
    }

    public void setCurrentPhone(String currentPhone) {
        this.currentPhone = currentPhone;
        ViewModelManager.instance.getAppointmentInvitationViewModel().setCurrentPhone(currentPhone);
    }

    /**
     * Recomputes per-car state whenever the current driver changes while the activity is started.
     * hasCarLocation comes from the GPS-unit check first. When the car has units, its safety flag
     * (set only for a main driver) and its electric flag, which showNewUI reads, are updated, and
     * the drawer is rebuilt with the new safety value. Without units the drawer is not rebuilt, so
     * the location row waits for the next rebuild.
     */
    private final Observer<Driver> mObserver = new Observer<Driver>() {
        @Override
        public void onChanged(Driver driver) {
            LogUtil.w("onChanged");
            if (driver != null && driver.getCurrentCar() != null) {
                hasCarLocation = !(driver.getCurrentCar().isNoGPSUnit());
                DriverViewModel driverViewModel = ViewModelManager.instance.getDriverViewModel();
                Car car = (driverViewModel.getDriver().getValue() != null) ? driverViewModel.getDriver().getValue().getCurrentCar() : null;
                if (car != null) {
                    Units currentUnits = car.getUnits();
                    if (currentUnits != null) {
                        car.isSafety = CarChangeHelper.testForSafety(currentUnits.unitArrayList) && isMainDriver;
                        car.isElectric = CarChangeHelper.testIfElectric(currentUnits.unitArrayList, car.LiscencePlate);
                        setNavigationDrawer(car.isSafety);
                    }
                }
            }
        }
    };
    /**
     * Runs on saved-login changes, and a null list or a current driver with no cars ends it early.
     * It is attached only after a non-null driver has been posted, and the driver lookups here
     * rely on that.
     */
    private final Observer<List<SavedLogin>> mLoginObserver = new Observer<List<SavedLogin>>() {
        @Override
        public void onChanged(List<SavedLogin> savedLogins) {
            if (savedLogins == null) {
                LogUtil.e("Logins onchanged, null ");
                return;
            }
            LogUtil.e("Logins onchanged, size " + savedLogins.size());
            if (ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().isEmpty())
                return;
            String[] items = new String[savedLogins.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = savedLogins.get(i).getCarModel() + " " + LicencePlateUtil.addDashes(savedLogins.get(i).getPlate());
                if (savedLogins.get(i).getPlate().equals(ViewModelManager.instance.getDriverViewModel().getDriver().getValue().getUserCars().get(0).LiscencePlate)) {
                    int defPos = i;
                }
            }
        }
    };
    /**
     * Set when start-up stopped for exact-alarm permission; onResume retries start-up while it is
     * true.
     */
    boolean checkLoginProcessFailed = false;
    /**
     * Counts calls to startLoginProcess and is never reset.
     */
    int startLoginProcessCounter = 0;

    /**
     * Settles the notification permission before start-up. Below Android 13 no runtime grant
     * exists, so start-up runs at once, and it also runs at once when the permission is already
     * granted. Otherwise, if the system asks for a rationale, a dialog explains it and either
     * launches the request or, on cancel, continues without it. Without a rationale, the request
     * is launched directly and requestPermissionLauncher continues start-up with the result.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startLoginProcess();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                new AlertDialog
                        .Builder(this)
                        .setTitle(getString(R.string.notification_permission_dialog_title))
                        .setMessage(getString(R.string.notification_permission_dialog_body))
                        .setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS))
                        .setNegativeButton(getString(R.string.cancel_button), (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            startLoginProcess();
                        }).show();
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            startLoginProcess();
        }
    }
}
