package com.lormevio.youle.video.api;

import com.lormevio.common.base.BaseApplication;

import java.io.File;

/** The video player's shared services. */
public class VideoApi {

    /** Drops the player's cached video files. */
    public void clearVideoCache() {
        File[] files = new File(BaseApplication.getContext().getCacheDir(), "video").listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
