package com.lansosdk.videoeditor;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the LanSo SDK's SDKFileUtils; not the vendor's code. Makes unique file names in the
 * SDK's folders.
 */
public class SDKFileUtils {

    private static int sCount;

    /** A new, not yet existing path in dir (which ends with a slash) whose name ends with suffix. */
    public static synchronized String newFilePath(String dir, String suffix) {
        return dir + System.currentTimeMillis() + "_" + (sCount++) + suffix;
    }

    public static String newMp4PathInTmpBox() {
        return newFilePath(SDKDir.getTmpDir(), ".mp4");
    }

    /** Like newMp4PathInTmpBox, with the empty file created. */
    public static String createMp4FileInTmpBox() {
        String path = newMp4PathInTmpBox();
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /** The cover path that belongs to a video: its name with ".jpg", in the tmp folder. */
    public static String getAlbumPathByVideoPath(String videoPath) {
        String name = new File(videoPath).getName();
        int dot = name.lastIndexOf('.');
        return SDKDir.getTmpDir() + (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
