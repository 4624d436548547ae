/*
 * Getters pass the key and default straight through, so a missing key gives the default, and a key
 * stored with another type makes the typed getter throw ClassCastException. Each setter opens its
 * own editor and applies one value, which updates memory at once and writes to disk later.
 */
package com.ixlatec.mobile.phones.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes over the SharedPreferences of one name.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; helpers built with the same name share one
        // underlying preferences instance.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString2(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt2(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public float getFloat2(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }
}
