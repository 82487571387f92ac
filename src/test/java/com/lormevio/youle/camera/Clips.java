package com.lormevio.youle.camera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Short test clips made with ffmpeg, and the waits the camera tests share. */
public final class Clips {

    /** A 160x120, 10 fps clip with a tone, seconds long; Robolectric's MediaPlayer can play it. */
    public static String make(File dir, int seconds) {
        String path = new File(dir, "clip" + seconds + ".mp4").getAbsolutePath();
        String d = "duration=" + seconds;
        VideoEditor.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=" + d + ":size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=" + d, "-shortest", "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", path);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) (duration(path) * 1000), 0));
        return path;
    }

    public static float duration(String path) {
        MediaInfo info = new MediaInfo(path);
        info.prepare();
        return info.vDuration;
    }

    /** Runs the main looper until done is true, for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
