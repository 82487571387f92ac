package com.lansosdk.videoeditor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Stand-in for the LanSo SDK's VideoEditor; not the vendor's code. Runs Debian's ffmpeg/ffprobe
 * (installed by scripts/prepare.sh) for the edits the app calls. Each execute returns ffmpeg's
 * exit code, 0 on success.
 */
public class VideoEditor {

    /** Runs a command and returns its exit code; -1 when it cannot be started. */
    public static int run(String... cmd) {
        return exec(cmd, null);
    }

    /** Runs a command and returns its standard output, or null when it fails. */
    public static String output(String... cmd) {
        StringBuilder out = new StringBuilder();
        return exec(cmd, out) == 0 ? out.toString() : null;
    }

    private static int exec(String[] cmd, StringBuilder out) {
        try {
            Process p = new ProcessBuilder(Arrays.asList(cmd)).redirectErrorStream(out == null).start();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            int code = p.waitFor();
            if (out != null) {
                out.append(buf.toString("UTF-8"));
            }
            return code;
        } catch (Exception e) {
            return -1;
        }
    }

    private static int ffmpeg(String... args) {
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-v";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        return run(cmd);
    }

    /** Cuts duration seconds starting at start seconds, re-encoded so the cut is frame exact. */
    public int executeVideoCutOut(String src, String dst, float start, float duration) {
        return ffmpeg("-ss", String.valueOf(start), "-i", src, "-t", String.valueOf(duration),
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", dst);
    }

    public int executeDeleteAudio(String src, String dst) {
        return ffmpeg("-i", src, "-an", "-c:v", "copy", dst);
    }

    /** Puts the audio file under the silent video, cut to the video's length. */
    public int executeVideoMergeAudio2(String video, String audio, String dst) {
        return ffmpeg("-i", video, "-i", audio, "-map", "0:v", "-map", "1:a", "-c:v", "copy",
                "-c:a", "aac", "-shortest", dst);
    }
}
