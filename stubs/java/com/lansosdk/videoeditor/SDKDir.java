package com.lansosdk.videoeditor;

/** Minimal compiling version written by `core` until `edit` lands its own. */
public class SDKDir {
    public static String getVideoDir() {
        return System.getProperty("java.io.tmpdir");
    }
}
