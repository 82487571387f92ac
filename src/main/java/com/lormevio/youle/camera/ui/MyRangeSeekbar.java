package com.lormevio.youle.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

/**
 * The cut screen's range bar (activity_camera_video_cut), a CrystalRangeSeekbar whose bar shows
 * the clip's thumbnail strip.
 */
public class MyRangeSeekbar extends CrystalRangeSeekbar {

    public MyRangeSeekbar(Context context) {
        super(context);
    }

    public MyRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
