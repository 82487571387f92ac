package com.lansosdk.box;

import android.graphics.Bitmap;

/** Stand-in for the LanSo SDK's frame listener; not the vendor's code. Time in microseconds. */
public interface onExtractVideoFrameProgressListener {
    void onExtractBitmap(Bitmap bmp, long presentTimeUs);
}
