/*
 * Wraps one IjkMediaPlayer at a time and shows it in a TextureView that it creates and centers
 * itself. open() releases any current player, builds a new one wired to the four listener fields,
 * and starts it when prepared unless the host has paused. The surface is attached whenever both
 * player and texture exist, in whichever order they appear. Two pause flags decide what resumes:
 * onResume restarts playback only if the user did not pause it through doPauseResume. fitVideo
 * sizes the TextureView from the video size, the view size and mScaleType.
 */
package com.lormevio.youle.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The full-screen player of VideoPlayerActivity over the ijkplayer IMediaPlayer: plays a URL on a
 * TextureView, starts it again when it ends, and reports prepared, completion, info and error to its listeners.
 */
public class SuperPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnInfoListener {
        void onInfo(IMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private final TextureView mTextureView;
    private Surface mSurface;
    private IMediaPlayer mPlayer;
    private OnPreparedListener mOnPrepared;
    private OnCompleteListener mOnComplete;
    private OnInfoListener mOnInfo;
    private OnErrorListener mOnError;
    /**
     * Set when doPauseResume pauses and cleared when it resumes or a new URL opens; onResume
     * leaves the video paused while it is true.
     */
    private boolean mPausedByUser;
    /**
     * True between onPause and onResume; a player that finishes preparing in that window is not
     * started.
     */
    private boolean mPausedByHost;
    /**
     * Any value other than "fitParent" scales to fill.
     */
    private String mScaleType = "fillParent";

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        // Centered, so a texture larger than the frame overflows evenly on both sides.
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Kept for the caller's chain; network changes are watched by the activity itself. */
    public SuperPlayer setNetChangeListener(boolean watch) {
        // The flag is ignored.
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        mOnPrepared = listener;
        return this;
    }

    public SuperPlayer onComplete(OnCompleteListener listener) {
        mOnComplete = listener;
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        mOnInfo = listener;
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        mOnError = listener;
        return this;
    }

    /** "fitParent" keeps the whole frame inside the view; "fillParent" fills it, cropping. */
    public void setScaleType(String scaleType) {
        mScaleType = scaleType;
        fitVideo();
    }

    /** Sets the player's size in px; 0 keeps the parent's size on that side. */
    public void setPlayerWH(int width, int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        // Nothing changes while the view has no layout params.
        if (lp == null) return;
        // Negative values such as MATCH_PARENT are ignored as well, leaving that side unchanged.
        if (width > 0) lp.width = width;
        if (height > 0) lp.height = height;
        setLayoutParams(lp);
    }

    public void play(String url) {
        open(url);
    }

    /** Switches to another video at once, dropping the one playing. */
    public void playSwitch(String url) {
        open(url);
    }

    private void open(String url) {
        // The old player is released before the new one is built, so only one exists; a late
        // onPrepared from it fails the check below.
        release();
        mPausedByUser = false;
        final IMediaPlayer player = new IjkMediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            // Ignores a player that has been replaced or released since it began preparing.
            if (mp != mPlayer) return;
            // If the host paused during preparation, the video stays paused until onResume starts
            // it.
            if (!mPausedByHost) mp.start();
            fitVideo();
            if (mOnPrepared != null) mOnPrepared.onPrepared();
        });
        // The listener hears each end, then playback loops from the start.
        player.setOnCompletionListener(mp -> {
            if (mOnComplete != null) mOnComplete.onComplete();
            mp.seekTo(0);
            mp.start();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mOnInfo != null) mOnInfo.onInfo(mp, what, extra);
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mOnError != null) mOnError.onError(what, extra);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> fitVideo());
        // If the texture is not available yet, onSurfaceTextureAvailable attaches the surface
        // later.
        if (mSurface != null) player.setSurface(mSurface);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // Errors from setDataSource or prepareAsync reach the error listener as what 1, extra
            // 0.
            if (mOnError != null) mOnError.onError(1, 0);
        }
    }

    /**
     * Example: a 1280x720 video in a 1080x1920 view gives ratios 0.84375 and 2.667. fitParent
     * takes the smaller, giving 1080x607 with bands above and below; fillParent takes the larger,
     * giving 3413x1920, centered and cut at the sides.
     */
    private void fitVideo() {
        int vw = mPlayer == null ? 0 : mPlayer.getVideoWidth();
        int vh = mPlayer == null ? 0 : mPlayer.getVideoHeight();
        // Skipped until both the video size and the view size are known; the prepare and
        // size-change callbacks call it again.
        if (vw <= 0 || vh <= 0 || getWidth() <= 0 || getHeight() <= 0) return;
        float scale = "fitParent".equals(mScaleType)
                ? Math.min(getWidth() / (float) vw, getHeight() / (float) vh)
                : Math.max(getWidth() / (float) vw, getHeight() / (float) vh);
        mTextureView.setLayoutParams(new LayoutParams((int) (vw * scale), (int) (vh * scale), Gravity.CENTER));
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** Watch progress in percent (0 to 100). */
    public float getProgress() {
        // An unprepared player or an unknown duration gives 0 instead of a division by zero.
        if (mPlayer == null || mPlayer.getDuration() <= 0) return 0;
        // For example, 15000 ms of 60000 gives 25.0.
        return mPlayer.getCurrentPosition() * 100f / mPlayer.getDuration();
    }

    public void doPauseResume() {
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPausedByUser = true;
        } else {
            mPlayer.start();
            mPausedByUser = false;
        }
    }

    public void stop() {
        release();
    }

    /**
     * The host's pause is recorded apart from the user's, so onResume can undo it without
     * overriding a user pause.
     */
    public void onPause() {
        mPausedByHost = true;
        if (mPlayer != null) mPlayer.pause();
    }

    public void onResume() {
        mPausedByHost = false;
        if (mPlayer != null && !mPausedByUser) mPlayer.start();
    }

    /**
     * Unlike stop(), also releases the Surface.
     */
    public void onDestroy() {
        release();
        if (mSurface != null) mSurface.release();
        mSurface = null;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Attached at once if a player already exists; otherwise open() attaches it.
        mSurface = new Surface(texture);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the Surface is released, so it does not keep a released
        // Surface.
        if (mPlayer != null) mPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // True lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
