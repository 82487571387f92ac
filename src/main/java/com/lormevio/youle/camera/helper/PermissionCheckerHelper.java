package com.lormevio.youle.camera.helper;

import android.content.Context;

/** Minimal compiling version written by `core` until `edit` lands its own. */
public class PermissionCheckerHelper {
    public PermissionCheckerHelper(Context context) {
    }

    public boolean verifyPermissions(int[] grantResults) {
        for (int r : grantResults) if (r != 0) return false;
        return grantResults.length > 0;
    }
}
