package com.lansosdk.videoeditor;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the LanSo SDK's CopyDefaultVideoAsyncTask; not the vendor's code. Only the static
 * copy that the app calls.
 */
public class CopyDefaultVideoAsyncTask {

    /** Copies the asset into dir once and returns the copy's path, or null when it fails. */
    public static String copyFile(Context context, String dir, String assetName) {
        File dst = new File(dir, assetName);
        if (dst.exists()) {
            return dst.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return dst.getAbsolutePath();
        } catch (Exception e) {
            dst.delete();
            return null;
        }
    }
}
