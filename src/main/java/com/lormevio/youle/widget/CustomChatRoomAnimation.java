package com.lormevio.youle.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a bar of the "on mic" indicator from nothing to maxHeight pixels; with a reversing repeat it
 * pulses.
 */
public class CustomChatRoomAnimation extends Animation {
    private final View mView;
    private final int mMaxHeight;

    public CustomChatRoomAnimation(View view, int maxHeight) {
        mView = view;
        mMaxHeight = maxHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mView.getLayoutParams().height = Math.max(1, (int) (mMaxHeight * interpolatedTime));
        mView.requestLayout();
    }
}
