package com.lansosdk.box;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class ImageRenderer {
    public ImageRenderer(RectBuffer rect) {
    }

    public void setSizeRatio(float w, float h) {
    }

    public void setTextureCrop(float left, float right, float bottom, float top) {
    }

    public void setScale(float w, float h) {
    }

    public void setPosition(float x, float y) {
    }

    public void setRotation(float angle) {
    }

    public void drawToTexture(TextureBuffer target, int texture) {
    }

    public void draw(Object program, int texture, float[] projection, float[] textureMatrix, GPUImageFilter extra) {
    }

    public void drawBlend(Object program, int texture, float[] projection, float[] textureMatrix, GPUImageFilter extra) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
