package com.lansosdk.box;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class FilterGroup {
    public FilterGroup(int width, int height, int count) {
    }

    public SubLayer addSubLayer() {
        return null;
    }

    public SubLayer addSubLayerUseMainFilter(boolean useMainFilter) {
        return null;
    }

    public void removeSubLayer(SubLayer layer) {
    }

    public void removeAllSubLayers() {
    }

    public void setOutputSize(int width, int height) {
    }

    public void render(int input, int output) {
    }

    public void draw() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }
}
