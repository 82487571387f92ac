package cn.jzvd.newImpl;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

/**
 * The app's base list player over jiaozivideoplayer: play, pause, resume and stop on the shared
 * media manager, and watch progress as a percentage.
 */
public abstract class JZVideoPlayerNew extends JZVideoPlayer {

    public JZVideoPlayerNew(Context context) {
        super(context);
    }

    public JZVideoPlayerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A player that was never set up (a video without a URL) has nothing to start. */
    @Override
    public void startVideo() {
        if (dataSourceObjects != null) {
            super.startVideo();
        }
    }

    public void pause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
            onStatePause();
        }
    }

    public void resume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.start();
            onStatePlaying();
        } else if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE
                || currentState == CURRENT_STATE_ERROR) {
            if (dataSourceObjects != null) startVideo();
        }
    }

    public void startOrPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            pause();
        } else {
            resume();
        }
    }

    /** Releases the media player when this player holds it and returns to the normal state. */
    public void stop() {
        if (currentState != CURRENT_STATE_NORMAL && isCurrentJZVD()) {
            JZVideoPlayer.releaseAllVideos();
        }
        onStateNormal();
    }

    /** Watch progress in percent (0 to 100). */
    public float getCurrentProgress() {
        long duration = currentState == CURRENT_STATE_NORMAL ? 0 : getDuration();
        return duration > 0 ? getCurrentPositionWhenPlaying() * 100f / duration : 0;
    }
}
