/*
 * Reads and writes booleans and ints in one private preferences file, looked up again through
 * BaseApplication's context on each call. Writes use apply, so a new value is readable at once and
 * reaches disk in the background.
 */
package com.lormevio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormevio.common.base.BaseApplication;

/**
 * The app's stored settings.
 */
public class SPUtil {

    private static SharedPreferences sp() {
        return BaseApplication.getAppContext().getSharedPreferences("youle_config", Context.MODE_PRIVATE);
    }

    public static boolean getSharedBooleanData(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setSharedBooleanData(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getSharedIntData(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setSharedIntData(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
