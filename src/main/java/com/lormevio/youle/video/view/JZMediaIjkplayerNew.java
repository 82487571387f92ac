/*
 * Adapts jiaozivideoplayer's playback calls to one IjkMediaPlayer and turns that player's
 * callbacks back into calls on the current JZVideoPlayer. prepare() must run first, since it
 * builds the player that every other method reaches through mPlayer; before it, or after
 * release(), those methods do nothing or answer 0 or false. Player events pass through post(),
 * which runs them on JZMediaManager's main-thread handler against whichever view is current when
 * the runnable runs.
 */
package com.lormevio.youle.video.view;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * jiaozivideoplayer's media interface over the ijkplayer IMediaPlayer: the player prepares the
 * current data source, starts when prepared and reports back to the current player view on the
 * main thread.
 */
public class JZMediaIjkplayerNew extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null before prepare() and after release(); each public method checks it.
     */
    private IMediaPlayer mPlayer;

    @Override
    public void prepare() {
        // A fresh player for each prepare, with this object as all five listeners.
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        try {
            mPlayer.setDataSource(currentDataSource.toString());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync is reported as what 1, extra 0 through
            // the same onError path as player errors, so the view hears of it on the main thread.
            onError(mPlayer, 1, 0);
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) mPlayer.start();
    }

    @Override
    public void pause() {
        if (mPlayer != null) mPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mPlayer != null) mPlayer.seekTo(time);
    }

    @Override
    public void release() {
        if (mPlayer != null) mPlayer.release();
        // Nulling after release turns the guarded methods into no-ops until the next prepare.
        mPlayer = null;
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) mPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        if (mPlayer != null) mPlayer.setVolume(left, right);
    }

    /**
     * The current view is looked up when the runnable runs, not when the event fires; if there is
     * none, the event is dropped.
     */
    private void post(final Callback callback) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                if (player != null) callback.on(player);
            }
        });
    }

    private interface Callback {
        void on(JZVideoPlayer player);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts as soon as preparation ends, before the view hears onPrepared.
        mp.start();
        post(JZVideoPlayer::onPrepared);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        post(JZVideoPlayer::onAutoCompletion);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        post(p -> p.onInfo(what, extra));
        // False: the info is passed on without being marked handled here.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        post(p -> p.onError(what, extra));
        // True marks the error as handled, so the player does not follow it with a completion
        // callback.
        return true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        // The size goes into JZMediaManager's shared fields first, so the view can read it there
        // when the posted onVideoSizeChanged runs.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        post(JZVideoPlayer::onVideoSizeChanged);
    }
}
