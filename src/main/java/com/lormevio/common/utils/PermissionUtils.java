/*
 * requestPermission calls back at once when the permission is already held, or else asks the
 * system. The activity must then pass its onRequestPermissionsResult arguments to
 * requestPermissionsResult, which calls back only when every result is a grant. checkPermission
 * works without the callback and asks with request code 0.
 */
package com.lormevio.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: a request that is already granted, or granted later through
 * requestPermissionsResult, reaches PermissionGrant with its request code.
 */
public class PermissionUtils {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(String permission, Activity activity, int requestCode, PermissionGrant grant) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant grant) {
        // An empty result array, which comes when the request was cancelled, gives no callback.
        if (grantResults.length == 0) {
            return;
        }
        // One denial among several permissions withholds the callback; the requestCode isn't
        // checked here, so the grant callback must route by it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        grant.onPermissionGranted(requestCode);
    }

    /** True when camera and microphone are granted; otherwise asks for the missing ones. */
    public static boolean checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for: with the camera already granted, the request
        // holds just RECORD_AUDIO.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        return false;
    }
}
