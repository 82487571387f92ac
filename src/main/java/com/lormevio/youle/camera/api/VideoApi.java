package com.lormevio.youle.camera.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lormevio.youle.camera.PublishActivity;
import com.lormevio.youle.camera.bean.PublishData;
import com.lormevio.youle.camera.helper.PermissionCheckerHelper;
import com.lormevio.youle.camera.mediaSelector.view.MediaSelectorActivity;

import java.util.List;

/**
 * Entry points of the record and publish flow. Recording is handed to the device's camera app
 * through MediaSelectorActivity, which takes the video on to VideoCutActivity. Permission requests
 * use REQUEST_CODE_RECORD_PERMISSION, which the callers' onRequestPermissionsResult handle.
 */
public class VideoApi {

    public static final int REQUEST_CODE_RECORD_PERMISSION = 100;
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** The record permissions not granted yet; empty when recording may start. */
    public static List<String> checkRecordPermission(Context context) {
        return new PermissionCheckerHelper(context).getDeniedPermissions(RECORD_PERMISSIONS);
    }

    /** Names the record permissions not granted, e.g. "相机、麦克风权限". */
    public static String checkRecordPermissionInfo(Context context) {
        StringBuilder names = new StringBuilder();
        for (String p : checkRecordPermission(context)) {
            names.append(names.length() > 0 ? "、" : "").append(Manifest.permission.CAMERA.equals(p) ? "相机" : "麦克风");
        }
        return names + "权限";
    }

    public static void requestRecordPermission(Fragment fragment) {
        List<String> denied = checkRecordPermission(fragment.getContext());
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE_RECORD_PERMISSION);
    }

    public static void startRecordVideoActivityWithPermissionChecker(Activity activity) {
        List<String> denied = checkRecordPermission(activity);
        if (denied.isEmpty()) {
            startRecordVideoActivityWithAudio(activity);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE_RECORD_PERMISSION);
        }
    }

    /** Records a video with sound in the device's camera app, then goes on to cut it. */
    public static void startRecordVideoActivityWithAudio(Activity activity) {
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra(MediaSelectorActivity.EXTRA_RECORD, true);
        activity.startActivity(intent);
    }

    public static void startPublishActivity(Context context, PublishData publishData) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("intent_extra_publish_data", publishData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
