package com.lormevio.youle.camera.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks: which of some permissions are not granted, and whether a request's
 * results are all grants.
 */
public class PermissionCheckerHelper {

    private final Context mContext;

    public PermissionCheckerHelper(Context context) {
        mContext = context;
    }

    public List<String> getDeniedPermissions(String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /** True when there are results and every one is a grant. */
    public boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
