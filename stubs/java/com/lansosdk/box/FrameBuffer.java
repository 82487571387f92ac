package com.lansosdk.box;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class FrameBuffer {
    public FrameBuffer(int width, int height) {
    }

    public void bind() {
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
    }
}
