/*
 * Reads and writes single values in the app's default SharedPreferences, reached through
 * App.instance, which must already be set before any call. Writers use apply(), so a new value is
 * visible to later reads at once while the disk write happens in the background.
 */
package com.evlavo.champion.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlavo.champion.App;

public class SharedPrefsUtil {

    public static void saveString(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // Because apply() runs in the background, a failed disk write is not reported to the
        // caller.
        editor.apply();
    }

    public static String getSavedString(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        // A missing key yields an empty string.
        String saved = preferences.getString(key, "");
        return saved;
    }

    public static String getSavedString(String key, String defalutVal) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        String saved = preferences.getString(key, defalutVal);
        return saved;
    }

    public static void saveInt(String key, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key holds a value of
     * another type.
     */
    public static int getSavedInt(String key, int defalutValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        int saved = preferences.getInt(key, defalutValue);
        return saved;
    }

    public static void saveBoolean(String key, Boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getSavedBoolean(String key) {
        return getSavedBoolean(key, false);
    }

    public static boolean getSavedBoolean(String key, boolean defaultVal) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        boolean saved = preferences.getBoolean(key, defaultVal);
        return saved;
    }


}
