package com.lormevio.youle.camera.viewModel;

import android.databinding.BaseObservable;

/**
 * State of the cut screen, read by ActivityCameraVideoCutBinding: 1 while the thumbnails load,
 * 2 when they are ready. A change notifies the whole object, which is what the binding rebinds on.
 */
public class VideoCutViewModel extends BaseObservable {

    private int mState;

    public void setState(int state) {
        mState = state;
        notifyChange();
    }

    public boolean isReady() {
        return mState == 2;
    }

    /** The cut screen never reports playback to the model, so the play icon stays shown. */
    public boolean isPlaying() {
        return false;
    }
}
