/*
 * Thin wrappers over android.util.Log at debug, info, warning and error level; each passes the
 * message unchanged under the one shared tag.
 */
package com.evlavo.champion.utils;

import android.util.Log;

/**
 * Logs every app message under one tag.
 */
public class LogUtil {

    private static final String TAG = "champion";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
