/*
 * Reports whether the system declares a navigation bar and, only if it does, asks DensityUtil for
 * the bar's height.
 */
package com.tm0755.app.hotel.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 虚拟导航栏工具.
 */
public class AndroidWorkaround {

    /**
     * 设备是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, so id > 0 guards
        // getBoolean.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }

    /**
     * 虚拟导航栏的高度, 没有导航栏时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        if (!checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        return DensityUtil.getNavigationBarHeight(context);
    }
}
