/*
 * A text view that only forwards both constructors, plus a shared LinkMovementMethod subclass
 * created lazily on first use.
 */
package com.lormevio.youle.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The chat line's text view. LocalLinkMovementMethod makes its clickable spans (user names) answer
 * taps.
 */
public class AutoSplitTextView extends AppCompatTextView {

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            // The first getInstance call creates the instance; every later call returns that same
            // object.
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }
    }
}
