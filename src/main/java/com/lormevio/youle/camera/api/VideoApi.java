package com.lormevio.youle.camera.api;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lormevio.youle.camera.helper.PermissionCheckerHelper;

import java.util.List;

/**
 * Smallest form of the `edit` part's VideoApi (the record permission checks only), kept in the
 * `other` branch until that part's full class lands; take edit's version on merge.
 */
public class VideoApi {

    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static List<String> checkRecordPermission(Context context) {
        return new PermissionCheckerHelper(context).getDeniedPermissions(RECORD_PERMISSIONS);
    }

    public static void requestRecordPermission(Fragment fragment) {
        fragment.requestPermissions(checkRecordPermission(fragment.getContext()).toArray(new String[0]), 100);
    }
}
