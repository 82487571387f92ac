package com.lansosdk.videoeditor;

/** Minimal compiling version written by `core` until `edit` lands its own. */
public class SDKFileUtils {
    public static String newFilePath(String dir, String name) {
        return new java.io.File(dir, System.currentTimeMillis() + "_" + name).getPath();
    }
}
