/*
 * Static device and display helpers that all reach resources through App.instance, so App.instance
 * must be set before any call. They cover the device ANDROID_ID, dp/px conversion, layout
 * direction, status bar height and screen size. Screen width and height are read once and cached
 * in static fields. getMutag reads the saved license plate and then that plate's stored tag.
 */
package com.evlavo.champion.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import com.evlavo.champion.App;

public class Config {

    /**
     * Falls back to App.instance when no context is passed.
     */
    public static String getUuid(Context context) {
        if (context != null)
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        else
            return Settings.Secure.getString(App.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getUuid() {
        return Settings.Secure.getString(App.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    private static int mScreenWidth;
    private static int mScreenHeight;

    /**
     * applyDimension multiplies by the display density and the cast truncates; for example 10 dp
     * at density 2.75 gives 27.5, which becomes 27.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getApplicationContext().getResources().getDisplayMetrics());
    }

    public static float px2dp(float px) {
        return px / getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public static boolean isRtl() {
        // Layout direction 0 is left-to-right, so any other value counts as right-to-left.
        return getApplicationContext().getResources().getConfiguration().getLayoutDirection() != 0 ? true : false;
    }

    public static Context getApplicationContext() {
        return App.instance.getApplicationContext();
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name and returns 0 when the resource is not found.
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static int getScreenHeightInPixels() {
        // A value of 0 means not yet cached. The first reading is kept even if the orientation
        // changes later.
        if (mScreenHeight == 0) {
            mScreenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        }

        return mScreenHeight;
    }

    public static int getScreenWidthInPixels() {
        if (mScreenWidth == 0) {
            mScreenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }

        return mScreenWidth;
    }

    /**
     * Returns "" when no plate is saved. Otherwise it returns the tag stored under
     * "current_mutag_" plus the plate, and "S" when that tag is empty.
     */
    public static String getMutag(){
        String lp = SharedPrefsUtil.getSavedString("licensePlate");
        if(lp == null || lp.trim().equals(""))
            return "";
        String mutag = SharedPrefsUtil.getSavedString("current_mutag_"+lp);
        if(mutag.equals("")){
            mutag = "S";
        }
        return mutag;
    }
    /**
     * Matches a manufacturer containing "asus" in any case, then splits the model on "_".
     * "ASUS_Z01KD" gives a second part "Z01KD", so the result is true; a model with no underscore
     * gives false.
     */
    public static boolean isAsusZenfone() {
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String[] deviceTypeSplit;
        if (MANUFACTURER != null && MANUFACTURER.toLowerCase().contains("asus")) {
            deviceTypeSplit = MODEL.split("_");

            if (deviceTypeSplit.length == 1) {
                return false;
            }
            return deviceTypeSplit[1].startsWith("Z");
        }
        return false;
    }
}
