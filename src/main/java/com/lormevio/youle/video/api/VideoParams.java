package com.lormevio.youle.video.api;

/** Player settings that last for the app's run. */
public class VideoParams {
    /** Set once the user agrees to watch over mobile data; later videos then play without asking. */
    public static boolean isNetworkContinue;
}
