/*
 * Checks that GetEffectFrameHelper hands its listener the full-size frame and its time in
 * microseconds, for a seek given as a fraction and for seeks given in microseconds, including one
 * asked for while an earlier frame is pending.
 */
package com.lormevio.youle.camera.helper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.lormevio.youle.camera.Clips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetEffectFrameHelperTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    @Test
    public void givesTheFrameAtThePosition() throws Exception {
        GetEffectFrameHelper helper = new GetEffectFrameHelper(RuntimeEnvironment.getApplication(),
                Clips.make(mDir.getRoot(), 4));
        // One-element arrays let the listener lambda store its results.
        Bitmap[] frame = new Bitmap[1];
        long[] time = new long[1];
        helper.setOnExtractVideoFrameProgressListener((bmp, timeUs) -> {
            frame[0] = bmp;
            time[0] = timeUs;
        });
        // 25 of 100 of a 4 s clip is 1 s, or 1,000,000 µs.
        helper.seekFrame(25, 100);
        Clips.idleUntil(() -> frame[0] != null);

        assertEquals(1000000L, time[0]);
        assertEquals(160, frame[0].getWidth());
        assertEquals(120, frame[0].getHeight());

        // The next seek is taken once the first frame has come.
        frame[0] = null;
        helper.seekFrame(3000000L);
        Clips.idleUntil(() -> frame[0] != null);
        assertEquals(3000000L, time[0]);

        // A seek asked for while a frame is pending is taken once that frame has come.
        helper.seekFrame(1000000L);
        helper.seekFrame(2000000L);
        // Only the latest requested time is waited for; the 1 s frame may arrive before it.
        Clips.idleUntil(() -> time[0] == 2000000L);
        assertEquals(2000000L, time[0]);
    }
}
