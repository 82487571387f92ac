package com.lansosdk.videoeditor;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LanSo SDK's AudioConcat; not the vendor's code. Joins the added audio files
 * one after another with Debian's ffmpeg.
 */
public class AudioConcat {

    private final List<String> mAudios = new ArrayList<>();

    public AudioConcat(Context context) {
    }

    public void addAudio(String path) {
        mAudios.add(path);
    }

    /** Returns the joined file's path, or null when ffmpeg fails. */
    public String executeAudioConcat() {
        String dst = SDKFileUtils.newFilePath(SDKDir.getTmpDir(), ".m4a");
        File list = new File(dst + ".txt");
        try (FileWriter w = new FileWriter(list)) {
            for (String a : mAudios) {
                w.write("file '" + new File(a).getAbsolutePath().replace("'", "'\\''") + "'\n");
            }
        } catch (IOException e) {
            return null;
        }
        int ret = VideoEditor.run("ffmpeg", "-y", "-v", "error", "-f", "concat", "-safe", "0",
                "-i", list.getPath(), "-c:a", "aac", dst);
        list.delete();
        return ret == 0 ? dst : null;
    }

    public void release() {
        mAudios.clear();
    }
}
