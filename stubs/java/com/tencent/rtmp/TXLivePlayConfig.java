package com.tencent.rtmp;

/** Stand-in for the Tencent live SDK's play settings; not the vendor's code. It keeps the cache values only. */
public class TXLivePlayConfig {
    public boolean autoAdjustCacheTime = true;
    public float cacheTime = 5;

    public void setAutoAdjustCacheTime(boolean enable) { autoAdjustCacheTime = enable; }
    public void setCacheTime(float seconds) { cacheTime = seconds; }
}
