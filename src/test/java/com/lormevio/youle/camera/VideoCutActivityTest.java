/*
 * Opens VideoCutActivity on generated clips. It checks the duration label, the thumbnail strip the
 * seek bar draws, the cut length after dragging or leaving the range alone, and that playback
 * starts again after the screen is left and reopened. The shared helper open waits until the
 * screen is ready to cut.
 */
package com.lormevio.youle.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lormevio.youle.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    @Test
    public void showsTheClipAndCutsTheChosenRange() throws Exception {
        VideoCutActivity activity = open(Clips.make(mDir.getRoot(), 8));
        View next = activity.findViewById(R.id.tv_next);
        // The maximum label shows the clip's whole length in seconds.
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_max)).getText().toString());

        View bar = activity.findViewById(R.id.seekbar);
        // The bar draws the thumbnail strip: 6 frames of 64x48 fill its 320 px (Robolectric's canvas lists them).
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // Counts the bitmap draws of 64x48. With a limit of -1, split keeps trailing empty pieces,
        // so the number of matches is the number of pieces minus one.
        assertEquals(6, shadowOf(canvas).getDescription().split("with height=48 and width=64", -1).length - 1);

        // Drag the right thumb all the way left: the range stops at the 5 s minimum.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(activity.getString(R.string.camera_video_cut_duration, 5),
                ((TextView) activity.findViewById(R.id.tv_cut_druation)).getText().toString());

        next.performClick();
        // The cut runs after the click, and the screen finishes once the cut file is returned.
        Clips.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String cut = shadowOf(activity).getResultIntent().getStringExtra("intent_extra_cut_video_path");
        // Allows 0.2 s for how the cut falls on frames; the clip runs at 10 fps.
        assertEquals(5.0, Clips.duration(cut), 0.2);
    }

    @Test
    public void untouchedRangeCutsTheRangeShown() throws Exception {
        VideoCutActivity activity = open(Clips.make(mDir.getRoot(), 6));
        activity.findViewById(R.id.tv_next).performClick();
        Clips.idleUntil(activity::isFinishing);
        String cut = shadowOf(activity).getResultIntent().getStringExtra("intent_extra_cut_video_path");
        // With no touch, the whole 6 s clip is the range shown, so the cut is 6 s long.
        assertEquals(6.0, Clips.duration(cut), 0.2);
    }

    @Test
    public void playsAgainWhenTheUserComesBack() throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        Intent intent = new Intent().putExtra("video_path", Clips.make(mDir.getRoot(), 6));
        ActivityController<VideoCutActivity> screen = Robolectric.buildActivity(VideoCutActivity.class, intent).setup();
        // The player's start is delayed, the same as in open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Clips.idleUntil(() -> player[0] != null && player[0].isPlaying());
        assertTrue(player[0].isPlaying());

        // Leaves the screen and comes back the way the system does; the player must be playing
        // again afterwards.
        screen.pause().stop();
        screen.restart().start().resume();
        Clips.idleUntil(() -> player[0].isPlaying());
        assertTrue(player[0].isPlaying());
    }

    private static VideoCutActivity open(String clip) throws InterruptedException {
        Intent intent = new Intent().putExtra("video_path", clip);
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();
        // The player starts 500 ms after onCreate; the thumbnails load meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View next = activity.findViewById(R.id.tv_next);
        Clips.idleUntil(next::isEnabled);
        assertTrue(next.isEnabled());
        // getLatestDialog must have a dialog to return here, so this relies on the screen having
        // shown one while loading.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches halfway down the view at x, with no meta keys.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the pool; dispatch has already handled it.
        e.recycle();
    }
}
