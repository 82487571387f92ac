package com.lansosdk.box;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class TextureBuffer {
    public TextureBuffer(int width, int height) {
    }

    /** No GL context here, so no texture name is made. */
    public static int createExternalTexture() {
        return 0;
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
    }
}
