/*
 * Each method reads through BaseApplication's context, which is null until that Application's
 * onCreate has run. getImei and getMacAddress catch runtime failures, such as a missing permission
 * or an absent service, and return "" instead.
 */
package com.lormevio.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lormevio.common.base.BaseApplication;

/**
 * Identifiers of this device; each is "" when the system doesn't give it out.
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            // A null context or service raises a NullPointerException here, which the catch turns
            // into "".
            TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) BaseApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Unlike the two methods above, this one has no catch, so a failure here reaches the
        // caller.
        String id = Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
