/*
 * Keeps a static list of live activities in creation order, fed by BaseActivity.onCreate and
 * onDestroy, so the last entry is the newest one still alive. finishAllActivity loops over a copy
 * because finishing can lead to removeActivity changing the list.
 */
package com.calratix.lotteryinfo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的activity
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最新打开的activity
     */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
