package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansosdk.box.DrawPadViewRender;
import com.lansosdk.box.VideoLayer;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

/**
 * Stand-in for the LanSo SDK's DrawPadView; not the vendor's code. A view that hands out the main
 * video layer, whose SurfaceTexture a player renders into; the SDK's GL compositing is not here.
 */
public class DrawPadView extends FrameLayout {

    private DrawPadViewRender mRender;

    public DrawPadView(Context context) {
        super(context);
    }

    public DrawPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean startDrawPad() {
        stopDrawPad();
        mRender = new DrawPadViewRender(getContext(), Math.max(1, getWidth()), Math.max(1, getHeight()));
        return true;
    }

    /** Null before startDrawPad. */
    public VideoLayer addMainVideoLayer(int videoWidth, int videoHeight, GPUImageFilter filter) {
        return mRender == null ? null : mRender.addMainVideoLayer(videoWidth, videoHeight, filter);
    }

    /** The player seeks itself; the pad keeps no clock of its own. */
    public void resetPreviewTime(long timeUs) {
    }

    public void stopDrawPad() {
        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
    }
}
