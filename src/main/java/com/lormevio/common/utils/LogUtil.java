/*
 * Debug logging; String.valueOf makes a null msg log as "null".
 */
package com.lormevio.common.utils;

import android.util.Log;

public class LogUtil {

    public static void logd(String msg) {
        logd("youle", msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
