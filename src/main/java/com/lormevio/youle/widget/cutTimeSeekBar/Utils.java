package com.lormevio.youle.widget.cutTimeSeekBar;

import android.content.Context;

/** Unit conversion for the seek bar's drawing. */
public class Utils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
