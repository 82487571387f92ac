package com.lormevio.youle.camera.api;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lormevio.youle.camera.helper.PermissionCheckerHelper;

import java.util.List;

/**
 * Entry points of the record flow: here only the members the chat room calls (the `edit` part
 * owns this class). Permission requests use request code 100, which the callers'
 * onRequestPermissionsResult handle.
 */
public class VideoApi {

    private static final int REQUEST_CODE_RECORD_PERMISSION = 100;
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** The record permissions not granted yet; empty when recording may start. */
    public static List<String> checkRecordPermission(Context context) {
        return new PermissionCheckerHelper(context).getDeniedPermissions(RECORD_PERMISSIONS);
    }

    public static void requestRecordPermission(Fragment fragment) {
        List<String> denied = checkRecordPermission(fragment.getContext());
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE_RECORD_PERMISSION);
    }
}
