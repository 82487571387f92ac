/*
 * Drives AudioPlayerHelper against Robolectric's MediaPlayer shadow. Start offsets longer than the
 * track wrap around its length, and a play asked for before a new track is ready does not start
 * it.
 */
package com.lormevio.youle.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerHelperTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    @Test
    public void playsPausesAndSeeksWithinTheTrack() throws Exception {
        String track = Clips.make(mDir.getRoot(), 3);
        MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the MediaPlayer the helper creates, so the test can read its playing state and
        // position.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        AudioPlayerHelper helper = new AudioPlayerHelper(RuntimeEnvironment.getApplication());
        helper.preparePlay(track);
        // Lets the prepare finish before the first play.
        shadowOf(Looper.getMainLooper()).idle();

        // 4.5 s into a looping 3 s track is 1.5 s into it.
        helper.playAudio(4500);
        Clips.idleUntil(() -> player[0].isPlaying());
        assertTrue(player[0].isPlaying());
        // Allows 50 ms for the time the looper ran between start and this read.
        assertEquals(1500, player[0].getCurrentPosition(), 50);

        helper.pauseAudio();
        assertFalse(player[0].isPlaying());

        // A 2 s track asked for next: a play before it is ready waits, then wraps by its own length.
        helper.preparePlay(Clips.make(mDir.getRoot(), 2));
        // The new track has just been prepared, so this play comes before it is ready.
        helper.playAudio(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player[0].isPlaying());
        helper.playAudio(4500);
        Clips.idleUntil(() -> player[0].isPlaying());
        // 4500 ms wrapped by the 2 s track: 4500 − 2 × 2000 = 500.
        assertEquals(500, player[0].getCurrentPosition(), 50);
        helper.onDestroy();
    }
}
