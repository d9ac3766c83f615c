/*
 * Converts dp to pixels and reads screen and system-bar sizes from the current resources' display
 * metrics.
 */
package com.tm0755.app.hotel.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具, 返回值都是像素.
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values; 3 dp at density 1.5 is 4.5 + 0.5,
        // which gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕可用高度(不含虚拟导航栏)
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 虚拟导航栏的高度, 系统没有该尺寸时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        // Reads the framework's dimen whether or not a bar is shown; AndroidWorkaround checks for
        // the bar first.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
