/*
 * Keeps the application instance in a static field when the process starts and initialises xUtils
 * with it.
 */
package com.velbevan.shhb.base;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * Sets up xUtils (http, view injection, images) and keeps the context that the static helpers
 * (PreferencesHelper, UserHelper) read.
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate; before this point, getContext() returns null.
        context = this;
        x.Ext.init(this);
    }
}
