/*
 * Sends debug, info and error messages to android.util.Log under one fixed tag.
 */
package com.galvania.yc.driver.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "CityTripDriver";

    public static void d(Object message) {
        // String.valueOf lets a null message be logged as "null" instead of failing.
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(TAG, String.valueOf(message));
    }
}
