/*
 * Wraps the SDK's ExtractVideoFrame for one video so a caller can get the frame at a chosen time,
 * for example while scrubbing. When an extraction completes, the extractor is stopped, released
 * and rebuilt on the main thread so the next seek has a fresh one, until release() is called.
 * Frames reach the caller through the progress listener, and completion is also passed to an
 * optional listener. savePng writes a bitmap as a numbered file under the resource folder.
 */
package com.lormevio.youle.camera.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.onExtractVideoFrameCompletedListener;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKDir;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Extracts single frames of one video on demand. Only one seek runs at a time: isExecuting is set
 * when a seek starts and cleared when its bitmap arrives, and the latest seek asked for meanwhile
 * is issued then.
 */
public class GetEffectFrameHelper {

    //抽取帧完成
    private onExtractVideoFrameCompletedListener onExtractVideoFrameCompletedListener;
    //抽帧中.
    private onExtractVideoFrameProgressListener onExtractVideoFrameProgressListener;
    //抽取帧所用的类
    private ExtractVideoFrame mExtractFrame;
    /**
     * Probed once in the constructor; vDuration times 1,000,000 gives the duration in the same
     * unit as the seek positions.
     */
    private MediaInfo mInfo;
    private String mVideoPath;
    private boolean released;
    /**
     * Bound to the main looper so that the rebuild after a completion runs on the main thread.
     */
    Handler myHandler;
    private Context context;

    private boolean isExecuting = false;


    /**
     * -1 means no seek is waiting; any other value is the latest position asked for while a seek
     * was running.
     */
    private long seekPosition = -1;


    private static final String TAG = "lanso";

    public GetEffectFrameHelper(Context context, String videoPath){

        this.context = context;

        mVideoPath = videoPath;
        mInfo = new MediaInfo(videoPath);
        // A failed probe is only logged and construction continues.
        if (mInfo.prepare() == false) {
            Log.e(TAG, "视频源文件错误!");
        }
        isExecuting = false;
        init();
        myHandler=new Handler(context.getMainLooper());
        released = false;
    }

    private void init() {
        // Without a video track no extractor is made, so mExtractFrame stays null and every seek
        // does nothing.
        if (mInfo.isHaveVideo()) {

            isExecuting = false;
            /*
             * 实例化抽取帧所使用类.
             */

            mExtractFrame = new ExtractVideoFrame(context, mVideoPath);
            // For example, 1280x720 has 921600 pixels, which is over the limit, so frames come out
            // 640x360; with a 90 or 270 rotation they come out 360x640 instead.
            if (mInfo.vWidth * mInfo.vHeight > 518400)  // 像素数超过518400时,宽高各取一半.
            {
                if (mInfo.vRotateAngle == 90 || mInfo.vRotateAngle == 270) { //如果有旋转角度
                    mExtractFrame.setBitmapWH(mInfo.vHeight / 2, mInfo.vWidth / 2);
                } else {
                    mExtractFrame.setBitmapWH(mInfo.vWidth / 2, mInfo.vHeight / 2);
                }
            }
            /*
             * 设置每抽取到一帧后的回调,bmp是位图
             * presentTimeUs是该位图对应显示的时间戳,单位微妙,即1/1000毫秒.
             */
            mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                @Override
                public void onExtractBitmap(Bitmap bmp, long presentTimeUs) {

                    // Called without a null check, so setOnExtractVideoFrameProgressListener must
                    // be called before the first seek.
                    onExtractVideoFrameProgressListener.onExtractBitmap(bmp, presentTimeUs);

                    // Cleared only after the frame is delivered; a waiting position is then issued
                    // through seekFrame(long), which resets seekPosition to -1.
                    isExecuting = false;
                    if (seekPosition != -1) {
                        seekFrame(seekPosition);
                    }
                }
            });
            /**
             * 设置抽帧结束以后的回调.
             *
             * 抽取帧完成以后,要及时调用stop()函数停止,以便释放资源.
             */
            mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                @Override
                public void onCompleted(ExtractVideoFrame v) {
                    /*
                     * 在主线程中释放并重新初始化,以便下次继续抽帧.
                     */
                    if (!released) {
                        // Skipped once release() has run, also when it runs after this post, so a
                        // late completion does not rebuild an extractor that was released.
                        myHandler.post(new Runnable() {
                            @Override public void run() {
                                if (released) {
                                    return;
                                }
                                // stop and release come before init, which builds a new extractor
                                // with its listeners and resets isExecuting.
                                mExtractFrame.stop();// 及时释放资源.
                                mExtractFrame.release();
                                init();
                            }
                        });
                    }
                    // The completion listener is optional, unlike the progress listener.
                    if (onExtractVideoFrameCompletedListener != null) {
                        onExtractVideoFrameCompletedListener.onCompleted(v);
                    }

                    Log.e(TAG, "extract done!");
                }
            });
        }
    }

    /**
     * Maps a slider value onto the video: for a 10 second video, progress 25 of max 100 gives 25 *
     * 10,000,000 / 100 = 2,500,000. The product is computed as a long because duration is a long.
     */
    public void seekFrame(int progress, int max) {
        long duration = (long) (mInfo.vDuration * 1000 * 1000);
        long seek = progress * duration / max;
        Log.e(TAG, "duration:" + mInfo.vDuration);
        Log.e(TAG, "seek:" + seek);
        Log.e(TAG, "progress:" + progress);
        Log.e(TAG, "max:" + max);

        if (isExecuting) {
            // A request that arrives while a frame is pending is recorded here and issued when
            // that frame arrives.
            seekPosition = seek;
        } else {
            seekPosition = -1;
            if (mExtractFrame != null) {
                isExecuting = true;
                Log.e(TAG, "duration1:" + duration + " seek:" + seek);
                mExtractFrame.seekPause(seek);/*开始抽取位图*/
            }
        }
    }

    /**
     * Wraps the position by the video's duration, so a position past the end starts again from the
     * beginning; for example, 12,000,000 in a 10,000,000 video seeks 2,000,000.
     */
    public void seekFrame(long video_seek, long video_duration) {
        long duration = (long) (mInfo.vDuration * 1000 * 1000);
        long seek = video_seek % duration;
        if (isExecuting) {
            seekPosition = seek;
        } else {
            seekPosition = -1;
            if (mExtractFrame != null) {
                isExecuting = true;
                Log.e(TAG, "duration2:" + duration + " seek:" + seek);
                mExtractFrame.seekPause(seek);/*开始抽取位图*/
            }
        }
    }

    /**
     * Uses the position as given; duration is computed only for the log line.
     */
    public void seekFrame(long seek) {
        long duration = (long) (mInfo.vDuration * 1000 * 1000);
        if (isExecuting) {
            seekPosition = seek;
        } else {
            seekPosition = -1;
            if (mExtractFrame != null) {
                isExecuting = true;
                Log.e(TAG, "duration3:" + duration + " seek:" + seek);
                mExtractFrame.seekPause(seek);/*开始抽取位图*/
            }
        }
    }

    public void setOnExtractVideoFrameProgressListener(onExtractVideoFrameProgressListener progressListener) {
        this.onExtractVideoFrameProgressListener = progressListener;
    }

    public void setOnExtractVideoFrameCompletedListener(onExtractVideoFrameCompletedListener completedListener) {
        this.onExtractVideoFrameCompletedListener = completedListener;
    }

    /**
     * Setting released makes a pending or later completion skip the rebuild. Later seeks do
     * nothing because mExtractFrame is null, and a second call does nothing for the same reason.
     */
    public void release() {
        if (mExtractFrame != null) {
            mExtractFrame.stop();// 及时释放资源.
            mExtractFrame.release();
            released = true;
            mExtractFrame = null;
        }
    }

    /**
     * Class-wide counter shared by every instance and folder; this class never resets it, so file
     * numbers keep rising across calls.
     */
    static int bmtcnt=0;
    /**
     * Creates the folder when needed and returns the written path, or null if writing fails.
     */
    public static String savePng(Bitmap bmp,String fileName) {
        File dir = new File(SDKDir.getResDir() + fileName + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name=null;
        try {
            name=SDKDir.getResDir() +fileName+"/"+bmtcnt++ +".png";
            Log.i(TAG,"name:"+name);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name));
            bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            name = null;
        }
        return name;
    }
}
