package com.lormevio.youle.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lormevio.youle.R;

/** The bottom panel that offers recording a video or importing one from the phone. */
public class OpenRecordVideoDialog extends Dialog {

    public interface OnDialogClickListener {
        void onLocal();

        void onRecord();
    }

    private final View mParent;

    public OpenRecordVideoDialog(Activity activity, final OnDialogClickListener listener, View parent) {
        super(activity, R.style.CoreBottomDialog);
        mParent = parent;
        setContentView(R.layout.dialog_open_record_video);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_record_video).setOnClickListener(v -> {
            dismiss();
            listener.onRecord();
        });
        findViewById(R.id.tv_local_video).setOnClickListener(v -> {
            dismiss();
            listener.onLocal();
        });
    }

    /** Shows the panel along the bottom of the parent view, whose on-screen origin is (x, y). */
    public void show(int x, int y) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.width = mParent.getWidth() > 0 ? mParent.getWidth() : WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = x;
        getWindow().setAttributes(lp);
        show();
    }
}
