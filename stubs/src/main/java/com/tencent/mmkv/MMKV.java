/*
 * Stand-in for Tencent's MMKV key-value store, whose native library does not load on a desktop JVM.
 * It keeps the same keys and values in the application's SharedPreferences file "mmkv".
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /**
     * Only the application context is kept, and the files/mmkv path is handed back without
     * creating anything, unlike MMKV, which loads its native library and sets up that folder as
     * its root. Values live in SharedPreferences, so reading a key as another type than it was
     * written with throws ClassCastException here, whereas MMKV does not check the stored type.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = null;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return store.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return store.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return store.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return store.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, boolean value) {
        return store.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return store.getLong(key, 0);
    }

    public float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    public float decodeFloat(String key, float defaultValue) {
        return store.getFloat(key, defaultValue);
    }

    public double decodeDouble(String key) {
        return decodeDouble(key, 0d);
    }

    public double decodeDouble(String key, double defaultValue) {
        return store.contains(key) ? Double.longBitsToDouble(store.getLong(key, 0)) : defaultValue;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return store.contains(key);
    }

    public MMKV remove(String key) {
        store.edit().remove(key).commit();
        return this;
    }

    public void removeValueForKey(String key) {
        remove(key);
    }

    public void clearAll() {
        store.edit().clear().commit();
    }
}
