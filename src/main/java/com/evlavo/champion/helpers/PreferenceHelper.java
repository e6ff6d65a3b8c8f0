/*
 * Static wrappers around private SharedPreferences files from the App singleton. The file
 * "champion_global_preference" is used when no name is given. savePreferenceObject picks the typed
 * putter that matches the runtime type of the value.
 */
package com.evlavo.champion.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavo.champion.App;
import com.evlavo.champion.utils.LogUtil;

public class PreferenceHelper {

    /**
     * @return Default SharedPreference
     */
    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences("champion_global_preference");
    }

    /**
     * @param name Shared Preference name
     * @return SharedPreference object
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return App.instance.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void savePreferenceObject(String key, Object value) {
        savePreferenceObject("champion_global_preference", key, value);
    }

    /**
     * Only Integer, String, Boolean, Long and Float are stored; any other type, null included, is
     * logged and nothing is written. Every write is asynchronous through apply.
     */
    public static void savePreferenceObject(String name, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(name).edit();

        if (value instanceof Integer) {
            int intValue = (Integer) value;
            editor.putInt(key, intValue).apply();
        } else if (value instanceof String) {
            String stringValue = (String) value;
            editor.putString(key, stringValue).apply();
        } else if (value instanceof Boolean) {
            boolean booleanValue = (Boolean) value;
            editor.putBoolean(key, booleanValue).apply();
        } else if (value instanceof Long) {
            long longValue = (Long) value;
            editor.putLong(key, longValue).apply();
        } else if (value instanceof Float) {
            float floatValue = (Float) value;
            editor.putFloat(key, floatValue).apply();
        } else {
            LogUtil.e("Saving preference object is failed.");
        }

        editor.apply();
    }

    /**
     * Removes the key from the default file only; the same key saved under a named file is not
     * affected.
     */
    public static void removePreference(String key) {
        SharedPreferences.Editor preferencesEditor = PreferenceHelper.getSharedPreferences().edit();
        preferencesEditor.remove(key);
        preferencesEditor.apply();
    }
}
