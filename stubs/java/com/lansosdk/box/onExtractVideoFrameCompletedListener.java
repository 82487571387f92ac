package com.lansosdk.box;

/** Stand-in for the LanSo SDK's extraction-done listener; not the vendor's code. */
public interface onExtractVideoFrameCompletedListener {
    void onCompleted(ExtractVideoFrame v);
}
