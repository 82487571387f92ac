package com.lormevio.youle.camera.viewModel;

import android.databinding.BaseObservable;

/**
 * State of the cover screen, read by ActivityCameraEditAlbumVideoBinding: state 1 while a frame is
 * being made, 2 when none is; the seek bar's thumbnail strip is ready or not. The screen is ready
 * for next when both are.
 */
public class VideoEditorAlbumViewModel extends BaseObservable {

    private int mState;
    private boolean mAlbumBgReady;

    public void setState(int state) {
        mState = state;
        notifyChange();
    }

    public void setAlbumBgReady(boolean ready) {
        mAlbumBgReady = ready;
        notifyChange();
    }

    public boolean isReady() {
        return mState == 2 && mAlbumBgReady;
    }
}
