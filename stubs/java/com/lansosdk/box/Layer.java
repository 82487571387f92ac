/*
 * Every lifecycle and drawing hook here is empty or gives a fixed answer, so a subclass gets only
 * the fields and the stored output texture from this class.
 */
package com.lansosdk.box;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public abstract class Layer {
    protected final int width;
    protected final int height;
    protected final GPUImageFilter filter;
    protected final DrawPadUpdateMode updateMode;
    protected ImageRenderer imageRenderer;
    protected int outputWidth;
    protected int outputHeight;
    protected boolean drawable = true;
    protected String name = "Layer";
    private int mOutputTexture;

    protected Layer(int width, int height, GPUImageFilter filter, DrawPadUpdateMode updateMode) {
        this.width = width;
        this.height = height;
        this.filter = filter;
        this.updateMode = updateMode;
    }

    protected int onInit() {
        return 0;
    }

    protected void initLayer() {
    }

    protected void onRelease() {
    }

    protected void onStart() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected boolean awaitReady() {
        return true;
    }

    protected void updateFrame() {
    }

    protected boolean isFrameReady() {
        return true;
    }

    protected void renderFrame() {
    }

    protected void drawLayer() {
    }

    protected boolean isDrawable() {
        return drawable;
    }

    protected boolean isAttached() {
        return false;
    }

    protected void setOutputTexture(int texture) {
        mOutputTexture = texture;
    }

    protected int getOutputTexture() {
        return mOutputTexture;
    }

    public void setScale(float scale) {
    }

    public void setScale(float w, float h) {
    }
}
