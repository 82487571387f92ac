/*
 * Checks LansoGetFramesHelper. Thumbnail extraction yields the asked number of scaled frames
 * spread over the clip, with one completion call each time, and the helper can be reused once it
 * finishes. Effect frames saved under one key must be found under that key from index 0.
 */
package com.lormevio.youle.camera.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lormevio.youle.camera.Clips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LansoGetFramesHelperTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    @Test
    public void givesTheAskedNumberOfThumbnails() throws Exception {
        String clip = Clips.make(mDir.getRoot(), 3);
        List<Bitmap> frames = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        // Counts completion callbacks, so a second call shows up.
        int[] completed = new int[1];
        LansoGetFramesHelper helper = new LansoGetFramesHelper(RuntimeEnvironment.getApplication());
        helper.startGetFramesForThumbs(clip, 6,
                (bmp, timeUs) -> {
                    frames.add(bmp);
                    times.add(timeUs);
                }, v -> completed[0]++);
        Clips.idleUntil(() -> completed[0] > 0);

        // Completion fires once for the whole batch, not once per frame.
        assertEquals(1, completed[0]);
        assertEquals(6, frames.size());
        // 60 px wide at the clip's 4:3, spread evenly over its 3 s.
        assertEquals(60, frames.get(5).getWidth());
        assertEquals(45, frames.get(5).getHeight());
        // 3 s over 6 frames is a 0.5 s step, so the sixth frame, at index 5, sits at 5 × 0.5 s =
        // 2.5 s, or 2,500,000 µs.
        assertEquals(2500000L, (long) times.get(5));

        // The same helper extracts again once the first extraction is done.
        helper.startGetFramesForThumbs(clip, 3, (bmp, timeUs) -> frames.add(bmp), v -> completed[0]++);
        Clips.idleUntil(() -> completed[0] > 1);
        assertEquals(9, frames.size());
    }

    @Test
    public void numbersEachEffectsFramesFromZero() throws Exception {
        String clip = Clips.make(mDir.getRoot(), 1);
        int[] completed = new int[1];
        // Two helpers with different keys, run one after the other on a 1 s clip.
        new LansoGetFramesHelper(RuntimeEnvironment.getApplication()).startGetFramesForEffect(clip, "a", v -> completed[0]++);
        Clips.idleUntil(() -> completed[0] > 0);
        new LansoGetFramesHelper(RuntimeEnvironment.getApplication()).startGetFramesForEffect(clip, "b", v -> completed[0]++);
        Clips.idleUntil(() -> completed[0] > 1);

        assertTrue(LansoGetFramesHelper.isEffectFramesSaved(RuntimeEnvironment.getApplication(), "b"));
        // Frame 0 under "b" has a path, so "b" is numbered from zero even though "a" ran first.
        assertFalse(LansoGetFramesHelper.getFrameFilePath("b", 0).isEmpty());
    }
}
