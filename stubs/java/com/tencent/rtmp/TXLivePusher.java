package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live SDK's pusher (the served SDK can't load on the JVM); not the
 * vendor's code. Nothing is captured or sent: it keeps the preview, push, config and
 * background-music state that the app reads, and reports push begin (PUSH_EVT_PUSH_BEGIN) to the push
 * listener on the main thread after startPusher.
 */
public class TXLivePusher {

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onTextureDestoryed();

        void onDetectFacePoints(float[] points);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private ITXLivePushListener mPushListener;
    private VideoCustomProcessListener mProcessListener;
    private TXCloudVideoView mPreviewView;
    private String mPushUrl;
    private String mBGMPath;
    private boolean mBGMPaused;

    /**
     * The context is ignored here, while the SDK's pusher uses it to capture and push.
     */
    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    public void setPushListener(ITXLivePushListener listener) {
        mPushListener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        mProcessListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        // Of the three callbacks, only onTextureDestoryed is ever called here, and only when a
        // preview was started; the SDK also calls onTextureCustomProcess for each captured frame,
        // which this stub never does.
        if (mPreviewView != null && mProcessListener != null) {
            mProcessListener.onTextureDestoryed();
        }
        mPreviewView = null;
    }

    public int startPusher(final String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mPushUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url.equals(mPushUrl) && mPushListener != null) {
                    mPushListener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        mPushUrl = null;
    }

    public boolean isPushing() {
        return mPushUrl != null;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    /**
     * The settings are dropped here; the SDK applies them to the encoder.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public boolean setMirror(boolean enable) {
        return true;
    }

    public boolean setMicVolume(float volume) {
        return true;
    }

    public boolean setBGMVolume(float volume) {
        return true;
    }

    public void setReverb(int type) {
    }

    public boolean playBGM(String path) {
        mBGMPath = path;
        mBGMPaused = false;
        return !TextUtils.isEmpty(path);
    }

    public boolean pauseBGM() {
        mBGMPaused = true;
        return mBGMPath != null;
    }

    public boolean resumeBGM() {
        mBGMPaused = false;
        return mBGMPath != null;
    }

    public boolean stopBGM() {
        mBGMPath = null;
        return true;
    }
}
