package com.lansosdk.box;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class BlurBuffer {
    public BlurBuffer(int width, int height, int outWidth, int outHeight, int level) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void render(int texture) {
    }

    public int getTextureId() {
        return 0;
    }

    public void release() {
    }
}
