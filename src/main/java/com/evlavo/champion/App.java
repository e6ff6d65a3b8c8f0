package com.evlavo.champion;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.SharedPrefsUtil;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

/**
 * Sets up the network library, analytics and Firebase once per process, and keeps the server type
 * chosen on the login screen.
 */
public class App extends Application {

    public static App instance;
    public static boolean IS_DEBUG;

    /**
     * Used only when the google-services resources are not in the build.
     */
    private static final String FIREBASE_APP_ID = "1:000000000000:android:0000000000000000";
    private static final String FIREBASE_API_KEY = "AIzaSyStandInKeyForTheLocalStandIn00000";
    private static final String FIREBASE_PROJECT_ID = "champion-app";
    private static final String FIREBASE_SENDER_ID = "000000000000";

    /**
     * 0 = qa, 1 = preprod, -1 = production (nothing forced).
     */
    private int mServerType;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IS_DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        mServerType = SharedPrefsUtil.getSavedInt("force_qa_preprod_server", -1);

        Constant.switchNetWorkLibToQA();

        // Events are queued and sent to the analytics server in the background.
        Countly.sharedInstance().init(new CountlyConfig(this, Constant.COUNTLY_APP_KEY, Constant.COUNTLY_SERVER_URL)
                .setDeviceId(getUuidForCountly()));

        FacebookSdk.sdkInitialize(this);

        if (FirebaseApp.initializeApp(this) == null) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APP_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .setGcmSenderId(FIREBASE_SENDER_ID)
                    .build());
        }
    }

    public int getServerType() {
        return mServerType;
    }

    /**
     * Takes effect for the next URL built; the caller also saves it and re-initialises the network
     * library.
     */
    public void setForceQA(int serverType) {
        mServerType = serverType;
    }

    public boolean isAsusZenfone() {
        return Config.isAsusZenfone();
    }

    public String getUuidForCountly() {
        return Config.getUuid(this);
    }

    public Countly getCountlyAnalytics() {
        return Countly.sharedInstance();
    }
}
