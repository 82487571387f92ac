package com.lansosdk.box;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class SubLayer {
    private final ImageRenderer mRenderer = new ImageRenderer(null);

    public SubLayer(int width, int height) {
    }

    public ImageRenderer getImageRenderer() {
        return mRenderer;
    }

    public void setRectBuffer(RectBuffer rect) {
    }

    public void setScale(float w, float h) {
    }

    public void setPosition(float x, float y) {
    }

    public void setCanvasSize(int width, int height) {
    }

    public void setAlphaPercent(float percent) {
    }

    public void setRedPercent(float percent) {
    }

    public void setGreenPercent(float percent) {
    }

    public void setBluePercent(float percent) {
    }

    public void setInputTexture(int texture) {
    }

    public void setMatrices(float[] projection, float[] textureMatrix) {
    }

    public void renderFrame() {
    }

    public void drawLayer() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRelease() {
    }
}
