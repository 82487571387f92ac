/*
 * The Builder's setters only record settings, and create() inflates the layout and applies them
 * all in one pass. Buttons are kept in three parallel arrays indexed by the LEFT, MID and RIGHT
 * slots, which line up with BUTTON_IDS. Each create() call makes a new dialog.
 */
package com.lormevio.lib.uilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lormevio.youle.R;

/**
 * The app's message dialog: a title, a message and up to three buttons (left, middle, right).
 * A button with no listener just closes the dialog.
 */
public class UiLibDialog extends Dialog {

    private UiLibDialog(Context context) {
        super(context, R.style.uilib_dialog);
    }

    public static class Builder {
        /**
         * Slot indexes into the three parallel arrays and into BUTTON_IDS; both must keep the same
         * order.
         */
        private static final int LEFT = 0, MID = 1, RIGHT = 2;
        private static final int[] BUTTON_IDS = {R.id.uilib_dialog_left, R.id.uilib_dialog_mid, R.id.uilib_dialog_right};

        private final Context mContext;
        private final int mAnimStyle;
        private String mTitle;
        private String mMessage;
        private boolean mCanceledOnTouchOutside = true;
        private final String[] mTexts = new String[3];
        private final UiLibDialogInterface.NormalOnClickListener[] mListeners = new UiLibDialogInterface.NormalOnClickListener[3];
        /**
         * Defaults to true, so a slot that is never configured still closes the dialog; button()
         * overwrites it for its slot.
         */
        private final boolean[] mDismiss = {true, true, true};
        /**
         * Color resource ids; 0 means unset, which keeps the layout's own color.
         */
        private final int[] mColors = new int[3];

        /** type 0 is the plain message dialog, the only kind the app shows. */
        public Builder(Context context, int type) {
            // Delegates with animStyle 0, which create() reads as leaving the window animations
            // alone.
            this(context, type, 0);
        }

        /** animStyle: a style with the window's enter and exit animations. */
        public Builder(Context context, int type, int animStyle) {
            mContext = context;
            mAnimStyle = animStyle;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setLeftButton(String text) {
            return button(LEFT, text, null, true);
        }

        public Builder setLeftButton(String text, UiLibDialogInterface.NormalOnClickListener listener, boolean dismiss) {
            return button(LEFT, text, listener, dismiss);
        }

        public Builder setMidButton(String text) {
            return button(MID, text, null, true);
        }

        public Builder setRightButton(String text, UiLibDialogInterface.NormalOnClickListener listener, boolean dismiss) {
            return button(RIGHT, text, listener, dismiss);
        }

        public Builder setMidButtonTextColor(int colorRes) {
            mColors[MID] = colorRes;
            return this;
        }

        public Builder setRightButtonTextColor(int colorRes) {
            mColors[RIGHT] = colorRes;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Replaces all three settings of the slot, so a later call for the same slot drops an
         * earlier listener.
         */
        private Builder button(int which, String text, UiLibDialogInterface.NormalOnClickListener listener, boolean dismiss) {
            mTexts[which] = text;
            mListeners[which] = listener;
            mDismiss[which] = dismiss;
            return this;
        }

        public UiLibDialog create() {
            final UiLibDialog dialog = new UiLibDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.uilib_dialog, null);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            if (mAnimStyle != 0) {
                dialog.getWindow().setWindowAnimations(mAnimStyle);
            }
            // Title and message go through text(), so a null or empty one is hidden and takes no
            // space.
            text((TextView) root.findViewById(R.id.uilib_dialog_title), mTitle);
            text((TextView) root.findViewById(R.id.uilib_dialog_message), mMessage);
            // Unset slots have null text, so their buttons are hidden but still get a click
            // listener.
            for (int i = 0; i < 3; i++) {
                TextView button = root.findViewById(BUTTON_IDS[i]);
                text(button, mTexts[i]);
                if (mColors[i] != 0) {
                    // Read as a color state list, so a selector resource works as well as a plain
                    // color.
                    button.setTextColor(ContextCompat.getColorStateList(mContext, mColors[i]));
                }
                // Copied into locals here, so builder calls made after create() do not change this
                // dialog's buttons.
                final UiLibDialogInterface.NormalOnClickListener listener = mListeners[i];
                final boolean dismiss = mDismiss[i];
                button.setOnClickListener(v -> {
                    // Dismisses before calling the listener; with dismiss false the dialog stays
                    // open after the tap.
                    if (dismiss) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        // The listener always gets false and an empty string here.
                        listener.onClick(v, false, "");
                    }
                });
            }
            return dialog;
        }

        private static void text(TextView view, String text) {
            // TextUtils.isEmpty treats null and "" alike, so either gives GONE.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }
}
