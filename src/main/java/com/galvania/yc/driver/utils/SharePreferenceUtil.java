/*
 * Reads and writes the app's settings in a single private SharedPreferences file, as typed values
 * by key.
 */
package com.galvania.yc.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置（SharedPreferences）：首次启动、录音与悬浮窗开关、导航设置等。
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "driver_settings";

    private static SharedPreferences preferences(Context context) {
        // The application context is used, so passing an Activity here does not keep that Activity
        // alive.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() makes the new value readable at once and writes it to disk in the background
        // without blocking the caller.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
