package com.tencent.rtmp;

/**
 * Stand-in for the Tencent live SDK's push settings; not the vendor's code. It only keeps the
 * values the app sets so the pusher stand-in can hand them back.
 */
public class TXLivePushConfig {
    public boolean pureAudio, autoRotate, aec, highResolutionCapture, nearestIP, hardEncoderMainProfile,
            encoderXMirror, touchFocus, ans, autoAdjustBitrate;
    public int pauseFlag, gop, audioChannels, fps, minBitrate, maxBitrate, resolution;

    public void enablePureAudioPush(boolean enable) { pureAudio = enable; }
    public void enableScreenCaptureAutoRotate(boolean enable) { autoRotate = enable; }
    public void setPauseFlag(int flag) { pauseFlag = flag; }
    public void setVideoEncodeGop(int seconds) { gop = seconds; }
    public void enableAEC(boolean enable) { aec = enable; }
    public void enableHighResolutionCaptureMode(boolean enable) { highResolutionCapture = enable; }
    public void enableNearestIP(boolean enable) { nearestIP = enable; }
    public void enableVideoHardEncoderMainProfile(boolean enable) { hardEncoderMainProfile = enable; }
    public void setAudioChannels(int channels) { audioChannels = channels; }
    public void setVideoEncoderXMirror(boolean mirror) { encoderXMirror = mirror; }
    public void setTouchFocus(boolean enable) { touchFocus = enable; }
    public void setVideoFPS(int value) { fps = value; }
    public void setANS(boolean enable) { ans = enable; }
    public void setAutoAdjustBitrate(boolean enable) { autoAdjustBitrate = enable; }
    public void setMinVideoBitrate(int kbps) { minBitrate = kbps; }
    public void setMaxVideoBitrate(int kbps) { maxBitrate = kbps; }
    public void setVideoResolution(int value) { resolution = value; }
}
