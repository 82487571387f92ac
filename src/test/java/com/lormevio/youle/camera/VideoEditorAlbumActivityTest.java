/*
 * Opens VideoEditorAlbumActivity on a 4 s clip. It checks that the cover preview shows the frame
 * the seek bar points to, and that "next" starts PublishActivity with a JPEG cover file set in the
 * PublishData it passes on.
 */
package com.lormevio.youle.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lormevio.youle.R;
import com.lormevio.youle.camera.bean.PublishData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorAlbumActivityTest {

    @Rule
    public TemporaryFolder mDir = new TemporaryFolder();

    @Test
    public void showsTheFrameAtTheSeekBarAndSavesItAsCover() throws Exception {
        String clip = Clips.make(mDir.getRoot(), 4);
        Intent intent = new Intent().putExtra("intent_extra_publish_data", new PublishData(clip));
        VideoEditorAlbumActivity activity = Robolectric.buildActivity(VideoEditorAlbumActivity.class, intent).setup().get();
        ImageView cover = activity.findViewById(R.id.iv_album);
        // "Next" becomes enabled once the first frame is shown.
        Clips.idleUntil(() -> activity.findViewById(R.id.tv_next).isEnabled());
        Bitmap first = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The clip is 160x120, so the frame is decoded at full size.
        assertEquals(160, first.getWidth());

        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(50);
        // A reference comparison: it waits until a new bitmap replaces the first one.
        Clips.idleUntil(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap() != first);
        Bitmap atHalf = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertNotSame(first, atHalf);
        assertEquals(120, atHalf.getHeight());
        // Robolectric names a decoded bitmap by its file, which the extractor names by its time.
        assertTrue(shadowOf(atHalf).getDescription().endsWith("/2000000.png"));

        activity.findViewById(R.id.tv_next).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // Without this class loader, the PublishData parcelable could not be read back from the
        // extras.
        publish.setExtrasClassLoader(PublishData.class.getClassLoader());
        String album = ((PublishData) publish.getParcelableExtra("intent_extra_publish_data")).getAlbumFilePath();
        try (InputStream in = new FileInputStream(album)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker.
            assertTrue(in.read() == 0xFF && in.read() == 0xD8);
        }
    }
}
