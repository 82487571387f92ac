/*
 * Each call to start or seekPause queues a job on the single worker. The job runs the command
 * built by ffmpeg() through VideoEditor.run into a cache folder unique to this instance, then
 * decodes, deletes and posts each PNG. Stop and release only set a flag, which is checked between
 * frames and again when a posted frame runs, so an ffmpeg run already under way still finishes,
 * and the completed listener still fires after a stop.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the LanSo SDK's ExtractVideoFrame; not the vendor's code. Debian's ffmpeg writes
 * each frame as a PNG that BitmapFactory decodes. Work runs on one background thread in order;
 * callbacks come on the creating thread's Looper, or on the background thread when it has none.
 */
public class ExtractVideoFrame {

    private final String mPath;
    private final File mDir;
    private final Handler mHandler;
    /** One worker at most, which ends when idle, so an extractor never released leaves none. */
    private final ExecutorService mWorker = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "ExtractVideoFrame");
        t.setDaemon(true);
        return t;
    });
    private int mWidth;
    private int mHeight;
    private int mCount;
    private volatile boolean mStopped;
    private onExtractVideoFrameProgressListener mProgressListener;
    private onExtractVideoFrameCompletedListener mCompletedListener;

    public ExtractVideoFrame(Context context, String path) {
        mPath = path;
        mDir = new File(context.getCacheDir(), "frames" + System.nanoTime());
        mDir.mkdirs();
        mHandler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
    }

    public void setBitmapWH(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Frames evenly spread over the video; without it, start() gives every frame. */
    public void setExtractSomeFrame(int count) {
        mCount = count;
    }

    public void setOnExtractProgressListener(onExtractVideoFrameProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnExtractCompletedListener(onExtractVideoFrameCompletedListener listener) {
        mCompletedListener = listener;
    }

    public void start() {
        mWorker.execute(() -> {
            MediaInfo info = new MediaInfo(mPath);
            if (info.prepare()) {
                long durationUs = (long) (info.vDuration * 1000000);
                if (mCount > 0) {
                    for (int i = 0; i < mCount && !mStopped; i++) {
                        extract(durationUs * i / mCount);
                    }
                } else {
                    extractAll(durationUs);
                }
            }
            post(() -> {
                if (mCompletedListener != null) {
                    mCompletedListener.onCompleted(this);
                }
            });
        });
    }

    /** Extracts the one frame at timeUs and hands it to the progress listener. */
    public void seekPause(long timeUs) {
        mWorker.execute(() -> extract(timeUs));
    }

    public void stop() {
        mStopped = true;
    }

    public void release() {
        mStopped = true;
        mWorker.shutdown();
        mDir.delete();
    }

    private String[] ffmpeg(String seek, String out) {
        String scale = mWidth > 0 && mHeight > 0 ? "scale=" + mWidth + ":" + mHeight : "null";
        return seek == null
                ? new String[]{"ffmpeg", "-y", "-v", "error", "-i", mPath, "-vf", scale, out}
                : new String[]{"ffmpeg", "-y", "-v", "error", "-ss", seek, "-i", mPath,
                "-frames:v", "1", "-vf", scale, out};
    }

    private void extract(long timeUs) {
        File png = new File(mDir, timeUs + ".png");
        if (!mStopped && VideoEditor.run(ffmpeg(String.valueOf(timeUs / 1000000.0), png.getPath())) == 0) {
            deliver(png, timeUs);
        }
    }

    private void extractAll(long durationUs) {
        if (VideoEditor.run(ffmpeg(null, new File(mDir, "all%06d.png").getPath())) != 0) {
            return;
        }
        File[] files = mDir.listFiles((d, name) -> name.startsWith("all"));
        Arrays.sort(files);
        for (int i = 0; i < files.length && !mStopped; i++) {
            deliver(files[i], durationUs * i / files.length);
        }
    }

    private void deliver(File png, long timeUs) {
        Bitmap bmp = BitmapFactory.decodeFile(png.getPath());
        png.delete();
        if (bmp != null) {
            post(() -> {
                if (!mStopped && mProgressListener != null) {
                    mProgressListener.onExtractBitmap(bmp, timeUs);
                }
            });
        }
    }

    private void post(Runnable r) {
        if (mHandler == null) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
