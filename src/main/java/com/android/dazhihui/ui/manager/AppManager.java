package com.android.dazhihui.ui.manager;

import android.app.Activity;

import app.delegate.dispatch.AppConfig;
import app.jump.ActivityLifecycleTracker;

/**
 * The app's shared state (see AppConfig, whose single instance this is) and the activity in front.
 */
public class AppManager extends AppConfig {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public static AppManager getManager() {
        return instance;
    }

    public Activity getTopActivity() {
        return ActivityLifecycleTracker.getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        return ActivityLifecycleTracker.getCurrentActivity();
    }
}
