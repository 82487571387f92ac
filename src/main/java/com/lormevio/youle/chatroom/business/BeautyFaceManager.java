package com.lormevio.youle.chatroom.business;

import android.content.Context;

/**
 * The beauty filter on the pusher's camera frames (called on the pusher's GL thread). No beauty
 * SDK is part of this build, so frames pass through unchanged.
 */
public class BeautyFaceManager {
    private static BeautyFaceManager sInstance;

    public static synchronized BeautyFaceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BeautyFaceManager();
        }
        return sInstance;
    }

    public void onSurfaceCreated() {
    }

    public int onDrawFrame(int textureId, int width, int height) {
        return textureId;
    }

    public void onSurfaceDestroyed() {
    }
}
