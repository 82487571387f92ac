/*
 * Plays one looping audio file through a single reused MediaPlayer. preparePlay loads a path in
 * the background and records its length once it is ready. playAudio seeks to a position wrapped
 * into that length and starts playback once the seek lands, and pauseAudio pauses. release frees
 * the player, and onDestroy also deletes the audio file from disk, so preparePlay must come before
 * playAudio and the file belongs to this helper.
 */
package com.lormevio.youle.camera;

import android.content.Context;
import android.media.MediaPlayer;

import com.lansosdk.videoeditor.SDKFileUtils;

public class AudioPlayerHelper {
    private String audioPath;
    private MediaPlayer mMediaPlayer;
    private final Context context;
    private static final String TAG = "audio";
    private int duration=0;

    public AudioPlayerHelper(Context context){
        this.context=context;
    }


    /**
     * Reuses one player across calls. reset() must come before setDataSource() so a second call
     * can switch to a new path. duration is set back to 0 and stays 0 until the asynchronous
     * prepare of this path completes, and playAudio does nothing until then.
     */
    public   void preparePlay(String audioPath)  {
        this.audioPath =audioPath;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        duration = 0;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioPath);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is registered after prepareAsync and stores the real length of the newly
        // prepared path, which is what lets playAudio act.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration=mp.getDuration();
            }
        });
    }

    public void playAudio(int seek) {
        if (mMediaPlayer != null&&duration!=0) {
            // Wraps the position into the track, so with a length of 8000 ms a seek of 19500
            // becomes 3500.
            seek=seek%duration;
            mMediaPlayer.seekTo(seek);
            // Playback starts only when the seek has landed, and only if the player is not already
            // playing; each call replaces the previous seek listener.
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if(!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                }
            });
        }
    }

    public void pauseAudio() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }


    public void onDestroy() {
        release();
        // The file is deleted after the player is freed, and audioPath is cleared only when the
        // file existed.
        if (SDKFileUtils.fileExist(audioPath)) {
            SDKFileUtils.deleteFile(audioPath);
            audioPath = null;
        }
    }

    /**
     * Nulling the player lets a later preparePlay build a fresh one instead of touching a released
     * instance.
     */
    public void release() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
