/*
 * Process-wide stack of activities held in one eagerly built instance. Callers must add and remove
 * activities themselves, and currentActivity returns the top entry, or null when the stack is
 * empty.
 */
package com.landatix.hongbaotaoke.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/** Stack of the open activities. */
public class AppManager {
    private static final AppManager sInstance = new AppManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static AppManager getAppManager() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    public void AppExit(Context context) {
        // The loop runs over a copy, so a removeActivity made while an activity finishes cannot
        // disturb it.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
