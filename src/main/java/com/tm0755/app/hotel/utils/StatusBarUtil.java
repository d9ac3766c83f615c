/*
 * Makes the status bar a translucent black overlay with the activity's content laid out beneath
 * it.
 */
package com.tm0755.app.hotel.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具.
 */
public class StatusBarUtil {

    /**
     * 内容延伸到状态栏下, 状态栏为透明度 statusBarAlpha(0 - 255)的黑色
     */
    public static void setTranslucentForCoordinatorLayout(Activity activity, int statusBarAlpha) {
        // setStatusBarColor exists from Lollipop on; older releases are left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent-status flag would override the colour set below, and the window must
        // draw system bar backgrounds for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }
}
