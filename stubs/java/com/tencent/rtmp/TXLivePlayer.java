package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent live SDK's player (the served SDK can't load on the JVM); not the
 * vendor's code. Nothing is fetched or decoded: it keeps the URL, view and config, and reports play
 * begin (PLAY_EVT_PLAY_BEGIN) to the play listener on the main thread after startPlay.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXLivePlayConfig mConfig = new TXLivePlayConfig();
    private TXCloudVideoView mView;
    private String mPlayUrl;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public int startPlay(final String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mPlayUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url.equals(mPlayUrl) && mListener != null) {
                    mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlayUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return mPlayUrl != null;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }
}
