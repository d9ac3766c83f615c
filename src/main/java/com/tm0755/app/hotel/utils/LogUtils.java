/*
 * Writes debug-level messages to logcat under the single tag "hotel".
 */
package com.tm0755.app.hotel.utils;

import android.util.Log;

/**
 * 调试日志.
 */
public class LogUtils {

    private static final String TAG = "hotel";

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }
}
