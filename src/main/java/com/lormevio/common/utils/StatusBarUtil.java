/*
 * Works as a builder: from makes a new one on each call, setters record choices, and process
 * applies them to the activity's window. Nothing changes before process runs, and with
 * transparency off process does nothing.
 */
package com.lormevio.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar settings of a screen: StatusBarUtil.from(activity).setTransparentStatusbar(true).process().
 */
public class StatusBarUtil {

    private final Activity mActivity;
    private boolean mTransparent;

    private StatusBarUtil(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtil from(Activity activity) {
        return new StatusBarUtil(activity);
    }

    /** Lets the content draw under a see-through status bar. */
    public StatusBarUtil setTransparentStatusbar(boolean transparent) {
        mTransparent = transparent;
        return this;
    }

    public void process() {
        if (!mTransparent) {
            return;
        }
        Window window = mActivity.getWindow();
        // The translucent flag draws its own tinted bar, so it is cleared, and the window draws
        // the bar background itself, which setStatusBarColor needs to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Lays the content out under the status bar while keeping the layout insets stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
