package com.tencent.rtmp;

/** Stand-in for the Tencent live SDK's event codes that the app reads; not the vendor's code. */
public class TXLiveConstants {
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_ERR_OPEN_CAMERA_FAIL = -1001;
    public static final int PUSH_ERR_OPEN_MIC_FAIL = -1003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2001;
    public static final int PLAY_ERR_NET_DISCONNECT = -2010;
}
