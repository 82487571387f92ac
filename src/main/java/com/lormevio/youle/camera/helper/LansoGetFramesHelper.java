/*
 * Runs the SDK's ExtractVideoFrame over a whole video to produce thumbnails or per-effect frame
 * images. The width-based thumbnail method takes enough frames to cover a given width, and the
 * count-based one makes frames 60 pixels wide. The effect method saves each frame as a numbered
 * PNG in a folder named after the effect and stores the frame timestamps in the effect_pref
 * preferences under that name. isEffectFramesSaved and getFrameFilePath read back what the effect
 * method left. Only the count-based and effect methods share the isExecuting guard.
 */
package com.lormevio.youle.camera.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import java.util.ArrayList;

public class LansoGetFramesHelper {

    private static final String TAG = "LansoGetFramesHelper";
    private Context context;

    private boolean isExecuting = false;

    public LansoGetFramesHelper(Context context) {
        this.context = context;
    }

    /**
     * Does not check or set isExecuting, so it can start while another run is going and replaces
     * mExtractFrame when it does.
     */
    public void startGetFramesForThumbs(final String videoPath, final int width, final int height,
                                        final onExtractVideoFrameProgressListener onExtractVideoFrameProgressListener,
                                        final onExtractVideoFrameCompletedListener onExtractVideoFrameCompletedListener) {
        mInfo = new MediaInfo(videoPath);
        if (mInfo.prepare() && mInfo.isHaveVideo()) {
            mExtractFrame = new ExtractVideoFrame(context, videoPath);
            int frameWidth;

            // The frame width keeps the video's aspect ratio at the given height, swapping width
            // and height for a 90 or 270 rotation; for example, 1280x720 at height 90 gives 1280 *
            // 90 / 720 = 160.
            if (mInfo.vRotateAngle == 90 || mInfo.vRotateAngle == 270) {
                frameWidth = mInfo.vHeight * height / mInfo.vWidth;
            } else {
                frameWidth = mInfo.vWidth * height / mInfo.vHeight;
            }
            mExtractFrame.setBitmapWH(frameWidth, height);

            // 抽取足够铺满给定宽度的帧数
            int num = (width + frameWidth) / frameWidth;
            // In integer math this is width / frameWidth + 1, one extra frame so the strip has no
            // gap at its end; for example, width 500 with 160-wide frames gives 660 / 160 = 4.
            mExtractFrame.setExtractSomeFrame(num);
            mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                @Override
                public void onCompleted(ExtractVideoFrame v) {
                    onExtractVideoFrameCompletedListener.onCompleted(v);
                }
            });
            mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                @Override
                public void onExtractBitmap(Bitmap bmp, long presentTimeUS) {
                    onExtractVideoFrameProgressListener.onExtractBitmap(bmp, presentTimeUS);
                }
            });
            mExtractFrame.start();
        }
    }

    /**
     * Does nothing while a count-based or effect run is still going.
     */
    public void startGetFramesForThumbs(final String videoPath, final int num,
                                        final onExtractVideoFrameProgressListener onExtractVideoFrameProgressListener,
                                        final onExtractVideoFrameCompletedListener onExtractVideoFrameCompletedListener) {
        if (!isExecuting) {
            mInfo = new MediaInfo(videoPath);
            if (mInfo.prepare() && mInfo.isHaveVideo()) {
                // Set only once the video is known to be valid, and cleared when the extraction
                // completes, so a bad path or a finished extraction leaves the helper usable.
                isExecuting = true;
                mExtractFrame = new ExtractVideoFrame(context, videoPath);
                // Fixed width of 60, with the height from the aspect ratio rounded down; for
                // example, 1920x1080 gives 60 * 1080 / 1920 = 33.
                int frameWidth = 60;
                int frameHeight;

                if (mInfo.vRotateAngle == 90 || mInfo.vRotateAngle == 270) {
                    frameHeight = frameWidth * mInfo.vWidth / mInfo.vHeight;
                } else {
                    frameHeight = frameWidth * mInfo.vHeight / mInfo.vWidth;
                }
                mExtractFrame.setBitmapWH(frameWidth, frameHeight);

                mExtractFrame.setExtractSomeFrame(num);
                mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                    @Override
                    public void onCompleted(ExtractVideoFrame v) {
                        isExecuting = false;
                        onExtractVideoFrameCompletedListener.onCompleted(v);
                    }
                });
                // Passed straight to the extractor, so the caller's listener receives each frame
                // directly.
                mExtractFrame.setOnExtractProgressListener(onExtractVideoFrameProgressListener);
                mExtractFrame.start();
            }
        }
    }

    public void startGetFramesForEffect(String videoPath, final String effectName,
                                        final onExtractVideoFrameCompletedListener onExtractVideoFrameCompletedListener) {
        if (!isExecuting) {
            // Timestamps are collected in frame order, and the list's toString, such as "[0,
            // 33333]", is what gets stored.
            final ArrayList<Long> ptsUSList = new ArrayList<>();

            mInfo = new MediaInfo(videoPath);
            if (mInfo.prepare() && mInfo.isHaveVideo()) {
                // Set only once the video is known to be valid, and cleared when the extraction
                // completes, so a bad path or a finished extraction leaves the helper usable.
                // Frame files of this effect are numbered from 0.
                isExecuting = true;
                bmtcnt = 0;
                mExtractFrame = new ExtractVideoFrame(context, videoPath);
                mExtractFrame.setOnExtractCompletedListener(new onExtractVideoFrameCompletedListener() {
                    @Override
                    public void onCompleted(ExtractVideoFrame v) {
                        // Mode 0 is private; commit writes synchronously, so the list is stored
                        // before isExecuting is cleared and the caller is told.
                        SharedPreferences settings = context.getSharedPreferences("effect_pref", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(effectName, ptsUSList.toString());
                        editor.commit();
                        isExecuting = false;
                        onExtractVideoFrameCompletedListener.onCompleted(v);
                    }
                });

                // 设置每抽取到一帧后的回调,bmp是位图
                mExtractFrame.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                    @Override
                    public void onExtractBitmap(Bitmap bmp, long presentTimeUS) {
                        // Frames are numbered by the class-wide counter, set to 0 when this
                        // effect started, so getFrameFilePath positions match.
                        savePng(bmp, effectName);
                        ptsUSList.add(presentTimeUS);
                    }
                });
                mExtractFrame.start();
            }
        }
    }

    /**
     * Hold the probe and extractor of the latest run; each start method overwrites them.
     */
    private MediaInfo mInfo;
    private ExtractVideoFrame mExtractFrame;

    static int bmtcnt = 0;

    /**
     * The counter advances even when writing fails, so file numbers stay in step with frame order,
     * and the attempted path is returned either way.
     */
    private static String savePng(Bitmap bmp, String fileName) {
        File dir = new File(SDKDir.getResDir() + fileName + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = null;
        try {
            name = SDKDir.getResDir() + fileName + "/" + bmtcnt++ + ".png";
            Log.i(TAG, "name:" + name);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(name));
            bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the path of frame number position in the effect's folder, such as <res>/glow/3.png
     * for position 3 of effect glow, or an empty string when that file does not exist.
     */
    public static String getFrameFilePath(String effectName, int position) {
        String filepath = SDKDir.getResDir() + effectName + "/" + position + ".png";
        File file = new File(filepath);
        if (!file.exists()) {
            filepath = "";
        }
        return filepath;
    }

    /**
     * True only when a timestamp list is stored under the name and the effect's folder exists;
     * individual frame files are not checked here, since getFrameFilePath reports them one by one.
     */
    public static boolean isEffectFramesSaved(Context context, String effectName) {
        SharedPreferences settings = context.getSharedPreferences("effect_pref", 0);
        String list = settings.getString(effectName, "");
        boolean ret;
        if (TextUtils.isEmpty(list)) {
            ret = false;
        } else {
            File dir = new File(SDKDir.getResDir() + effectName + "/");
            if (!dir.exists()) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }
}
