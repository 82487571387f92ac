/*
 * Shows one-time tips. showOnce checks a preference flag named "guide_" plus the tip key, sets
 * that flag, and then builds and shows the dialog. Each public method passes its own key and text.
 * Only the share tip is kept in a static field, so that dismissGuideShare can close it from
 * elsewhere.
 */
package com.lormevio.youle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormevio.common.utils.SPUtil;
import com.lormevio.youle.R;

/**
 * One-time guide tips of the player screens. Each tip shows once per install (a flag in the
 * preferences), next to its anchor view when one is given, and closes on a tap.
 */
public class GuideDialog extends Dialog {

    private static GuideDialog sShareGuide;

    private GuideDialog(Context context, int textRes, View anchor) {
        super(context, R.style.CoreDialog);
        setContentView(R.layout.dialog_guide);
        ((TextView) findViewById(R.id.tv_guide)).setText(textRes);
        findViewById(R.id.tv_guide).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        // The window's top-left corner goes to the anchor's left edge and bottom edge on screen.
        // For example, an anchor at (40, 300) with height 60 puts the tip at (40, 360). Without an
        // anchor, the style's placement stands.
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = location[0];
            lp.y = location[1] + anchor.getHeight();
            getWindow().setAttributes(lp);
        }
    }

    private static GuideDialog showOnce(Context context, String key, int textRes, View anchor) {
        // A null context returns null without reading or writing the flag.
        if (context == null || SPUtil.getSharedBooleanData("guide_" + key, false)) {
            return null;
        }
        // The flag is written before the dialog is built, so the tip counts as shown from this
        // point on.
        SPUtil.setSharedBooleanData("guide_" + key, true);
        GuideDialog dialog = new GuideDialog(context, textRes, anchor);
        dialog.show();
        return dialog;
    }

    public static void showVideoPlayTip(Context context, View anchor) {
        showOnce(context, "play_tip", R.string.guide_play_tip, anchor);
    }

    public static GuideDialog showVideoPlaySlide(Context context, View anchor) {
        // Uses the same text as showVideoPlayTip but its own flag, and returns the dialog, or null
        // when the tip was already shown.
        return showOnce(context, "play_slide", R.string.guide_play_tip, anchor);
    }

    public static void showVideoPlayDoubleClick(Context context, View anchor) {
        showOnce(context, "double_click", R.string.guide_double_click, anchor);
    }

    public static void showVideoPlayShare(Context context, View anchor) {
        GuideDialog dialog = showOnce(context, "share", R.string.guide_share, anchor);
        if (dialog != null) {
            sShareGuide = dialog;
        }
    }

    public static void showVideoPlayShareEnd(Context context, View anchor) {
        showOnce(context, "share_end", R.string.guide_share_end, anchor);
    }

    public static void dismissGuideShare() {
        if (sShareGuide != null && sShareGuide.isShowing()) {
            sShareGuide.dismiss();
        }
        // The reference is cleared whether or not the dialog was showing.
        sShareGuide = null;
    }
}
