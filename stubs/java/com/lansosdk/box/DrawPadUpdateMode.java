package com.lansosdk.box;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public enum DrawPadUpdateMode {
    AUTO_FLUSH, ALL_VIDEO_READY
}
