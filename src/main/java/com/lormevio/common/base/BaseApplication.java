/*
 * onCreate stores the instance in a static field, and all three getters return that same object,
 * or null before onCreate has run.
 */
package com.lormevio.common.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, reachable from anywhere once it is created.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }
}
