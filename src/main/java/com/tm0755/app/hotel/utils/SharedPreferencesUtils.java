/*
 * Gives typed read and write access to one app-wide preferences file. Every instance opens that
 * file by NAME through the application context. Writes use apply(), which updates memory at once
 * and saves to disk in the background.
 */
package com.tm0755.app.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: one named preferences file for the whole app, so separate instances see the same keys.
 */
public class SharedPreferencesUtils {
    static final String NAME = "hotel_sp";

    private SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void keepString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void keepBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Removes every key in the file, including the int keys that SharePreferences writes.
        preferences.edit().clear().apply();
    }
}
