package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

/**
 * Plain stand-in for a LanSo SDK engine type that VideoLayer.java compiles against; not the
 * vendor's code. It does no GL work.
 */
public class FileParameter {
    public String filePath;
    public MediaInfo info;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public long startTime;
}
