package com.lormevio.youle.camera.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Minimal compiling version written by `core` until `edit` lands its own. */
public class VideoApi {
    public static List<String> checkRecordPermission(Context context) {
        return new ArrayList<>();
    }

    public static void requestRecordPermission(Fragment fragment) {
    }

    public static void startRecordVideoActivityWithPermissionChecker(Activity activity) {
    }

    public static void startRecordVideoActivityWithAudio(Activity activity) {
    }

    public static String checkRecordPermissionInfo(Activity activity) {
        return "";
    }
}
