package com.lormevio.youle.camera.helper;

import android.graphics.Bitmap;

import com.lansosdk.box.ExtractVideoFrame;
import com.lormevio.common.base.BaseApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Single frames of a video, returned synchronously. Call it off the main thread: it waits for the
 * extractor (at most 10 s) and returns null when no frame came.
 */
public class MyGetFramesHelper {

    public static Bitmap getFirstFrame(String videoPath) {
        return getFrameAtTime(videoPath, 0);
    }

    public static Bitmap getFrameAtTime(String videoPath, long timeUs) {
        final Bitmap[] frame = new Bitmap[1];
        final CountDownLatch done = new CountDownLatch(1);
        ExtractVideoFrame extract = new ExtractVideoFrame(BaseApplication.getAppContext(), videoPath);
        extract.setOnExtractProgressListener((bmp, presentTimeUs) -> {
            frame[0] = bmp;
            done.countDown();
        });
        extract.seekPause(timeUs);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        extract.release();
        return frame[0];
    }
}
