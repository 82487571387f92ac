package com.lansosdk.videoeditor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the LanSo SDK's MediaInfo; not the vendor's code. prepare() probes the file with
 * Debian's ffprobe. Sizes are the coded sizes; vRotateAngle is the display rotation (0, 90, 180,
 * 270); durations are in seconds.
 */
public class MediaInfo {

    public final String filePath;
    public int vWidth;
    public int vHeight;
    public int vCodecWidth;
    public int vCodecHeight;
    public int vRotateAngle;
    public float vDuration;
    public float aDuration;
    private boolean mHaveVideo;

    public MediaInfo(String path) {
        this(path, true);
    }

    public MediaInfo(String path, boolean checkCodec) {
        filePath = path;
    }

    /** False when the file is missing or ffprobe finds neither a video nor an audio stream. */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        String json = VideoEditor.output("ffprobe", "-v", "error", "-show_streams", "-show_format",
                "-of", "json", filePath);
        if (json == null) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(json);
            float formatDuration = (float) root.optJSONObject("format").optDouble("duration", 0);
            JSONArray streams = root.getJSONArray("streams");
            boolean haveAudio = false;
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                float d = (float) s.optDouble("duration", formatDuration);
                if ("video".equals(s.optString("codec_type")) && !mHaveVideo) {
                    mHaveVideo = true;
                    vWidth = vCodecWidth = s.optInt("width");
                    vHeight = vCodecHeight = s.optInt("height");
                    vDuration = d;
                    vRotateAngle = rotation(s);
                } else if ("audio".equals(s.optString("codec_type")) && !haveAudio) {
                    haveAudio = true;
                    aDuration = d;
                }
            }
            return mHaveVideo || haveAudio;
        } catch (Exception e) {
            return false;
        }
    }

    private static int rotation(JSONObject s) {
        JSONObject tags = s.optJSONObject("tags");
        if (tags != null && tags.has("rotate")) {
            return (tags.optInt("rotate") % 360 + 360) % 360;
        }
        JSONArray side = s.optJSONArray("side_data_list");
        for (int i = 0; side != null && i < side.length(); i++) {
            JSONObject o = side.optJSONObject(i);
            if (o != null && o.has("rotation")) {
                return (-o.optInt("rotation") % 360 + 360) % 360;
            }
        }
        return 0;
    }

    public boolean isHaveVideo() {
        return mHaveVideo;
    }
}
