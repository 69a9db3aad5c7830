package com.dratatix.heb.zhidabus.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the open screens, keyed by class name (a later screen of the same class replaces
 * the earlier entry). Logout closes them all.
 */
public class ActivityController {

    private static final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    public static synchronized void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public static synchronized void removeActivity(String name) {
        activities.remove(name);
    }

    public static synchronized void closeAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities.values())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
