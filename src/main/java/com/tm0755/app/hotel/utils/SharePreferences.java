package com.tm0755.app.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the calendar's selected start and end days, in the app's preferences file.
 */
public class SharePreferences {
    private SharedPreferences preferences;

    public SharePreferences(Context context) {
        // Uses SharedPreferencesUtils.NAME, so values written here can be read back through that
        // class.
        preferences = context.getApplicationContext().getSharedPreferences(SharedPreferencesUtils.NAME, Context.MODE_PRIVATE);
    }

    public void updateSp(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
