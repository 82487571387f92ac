package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the LanSo SDK's SDKDir; not the vendor's code. The SDK's folders under external
 * storage, each returned with a trailing slash and created on first use.
 */
public class SDKDir {

    private static String dir(String name) {
        File d = new File(Environment.getExternalStorageDirectory(), "lansongBox/" + name);
        d.mkdirs();
        return d.getAbsolutePath() + "/";
    }

    public static String getTmpDir() {
        return dir("tmp");
    }

    public static String getResDir() {
        return dir("res");
    }

    public static String getVideoDir() {
        return dir("video");
    }
}
