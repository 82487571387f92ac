// Stand-in for ijkplayer's IjkMediaPlayer; not the vendor's code. Implements IMediaPlayer over
// android.media.MediaPlayer; a failing data source or prepare is reported through onError.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private OnErrorListener mOnError;
    private boolean mPrepared;

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        try {
            mPlayer.prepareAsync();
        } catch (RuntimeException e) {
            if (mOnError != null) mOnError.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void start() {
        if (mPrepared) mPlayer.start();
    }

    @Override
    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    @Override
    public void stop() {
        if (mPrepared) mPlayer.stop();
        mPrepared = false;
    }

    @Override
    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        if (mPrepared) mPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mPrepared is set only in this wrapper, so if setOnPreparedListener is never
                // called, start and seekTo do nothing and the getters give 0; ijkplayer's own
                // player does not depend on a listener being set.
                mPrepared = true;
                if (listener != null) listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mOnError = listener;
        mPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener((mp, w, h) -> listener.onVideoSizeChanged(this, w, h));
    }
}
