package com.lormevio.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes over the window holding the given view:
 * the window's visible part shrinks by more than 100 dp while the keyboard is up.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mView;
    private boolean mOpened;

    public SoftKeyboardStateWatcher(View view) {
        mView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        int heightDiff = mView.getRootView().getHeight() - r.height();
        boolean opened = heightDiff > 100 * mView.getResources().getDisplayMetrics().density;
        if (opened == mOpened) {
            return;
        }
        mOpened = opened;
        for (SoftKeyboardStateListener l : mListeners) {
            if (opened) {
                l.onSoftKeyboardOpened(heightDiff);
            } else {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
