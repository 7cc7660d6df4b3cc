package com.ixvoria.route;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's activity stack: screens add themselves when created and remove themselves when
 * destroyed.
 */
public class AppManager {

    /**
     * Created eagerly, so there is one stack for the whole process.
     */
    private static final AppManager instance = new AppManager();

    /**
     * Holds strong references: an activity that is never removed stays here after it is destroyed.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
