package com.tm0755.app.hotel.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (BaseActivity adds each in onCreate and removes it in onDestroy).
 */
public class MyActivityManager {
    /**
     * Holds strong references, so each screen must be removed in onDestroy. Meant for use on the
     * main thread.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public static void finishAllActivity() {
        // Loops over a copy, so removals during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once. Later removeActivity calls from onDestroy then find nothing to remove.
        activities.clear();
    }
}
