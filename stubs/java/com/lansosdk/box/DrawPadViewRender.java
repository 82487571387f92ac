package com.lansosdk.box;

import android.content.Context;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

/**
 * Stand-in for the LanSo SDK's draw pad render that DrawPadView drives; not the vendor's code.
 * It only makes the main VideoLayer (whose SurfaceTexture a player renders into) and frees it.
 */
public class DrawPadViewRender {

    private final Context mContext;
    private final int mWidth;
    private final int mHeight;
    private VideoLayer mMainLayer;

    public DrawPadViewRender(Context context, int width, int height) {
        mContext = context;
        mWidth = width;
        mHeight = height;
    }

    public VideoLayer addMainVideoLayer(int videoWidth, int videoHeight, GPUImageFilter filter) {
        release();
        mMainLayer = new VideoLayer(mContext, null, null, videoWidth, videoHeight,
                mWidth, mHeight, filter, DrawPadUpdateMode.AUTO_FLUSH);
        mMainLayer.onInit();
        return mMainLayer;
    }

    public void release() {
        if (mMainLayer != null) {
            mMainLayer.onRelease();
            mMainLayer = null;
        }
    }
}
