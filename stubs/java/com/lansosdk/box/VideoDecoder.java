package com.lansosdk.box;

import android.view.Surface;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class VideoDecoder {
    public VideoDecoder(Surface surface, String path) {
    }

    /** Decoding is the engine's; the stand-in never prepares. */
    public boolean prepare() {
        return false;
    }

    public void start() {
    }

    public void startFrom(long timeUs) {
    }

    public boolean isFinished() {
        return true;
    }

    public boolean isBlocked() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void release() {
    }
}
