/*
 * drag() serves both the intercept and touch hooks: it records the finger at ACTION_DOWN and, once
 * the content is at its top and the finger has moved down past the touch slop, shifts the content
 * down by half the distance. On release it snaps the content back and, if the shift reached the
 * trigger, enters the refreshing state and calls the refresh listener. Loading more is started
 * only through setLoadingMore(true), never by a gesture here.
 */
package com.lormevio.lib.uilib.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one scrolling list. Pulling the list down from its top past 64 dp starts a refresh
 * (shown by a spinner until setRefreshing(false)); setLoadingMore(true) asks for the next page.
 */
public class UiLibRefreshLayout extends FrameLayout {

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * While true, drag() ignores every touch, so no second pull starts until setRefreshing(false).
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private UiLibRefreshOnRefreshListener mOnRefreshListener;
    private UiLibRefreshOnLoadMoreListener mOnLoadMoreListener;
    private final ProgressBar mProgress;
    private final int mTouchSlop;
    private final float mTrigger;
    /**
     * Finger Y at the last ACTION_DOWN; each move measures its distance from here.
     */
    private float mDownY;
    private boolean mDragging;

    public UiLibRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels: at density 3 this is 192 px, and since the content moves half the
        // finger distance, the finger must travel 384 px.
        mTrigger = 64 * getResources().getDisplayMetrics().density;
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so the layout's own child stays child 0, the content that drag()
        // moves.
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(UiLibRefreshOnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(UiLibRefreshOnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** true asks the listener for more, once, while loading more is enabled. */
    public void setLoadingMore(boolean loadingMore) {
        // A request while disabled or already loading is dropped, so the listener runs once per
        // load; false always goes through.
        if (loadingMore && (!mLoadMoreEnabled || mLoadingMore)) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore && mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return mRefreshEnabled && !mRefreshing;
    }

    private boolean drag(MotionEvent ev) {
        View content = getChildAt(0);
        // Child 0 is the spinner only when the layout has no content child.
        if (!mRefreshEnabled || mRefreshing || content == null || content == mProgress) {
            return false;
        }
        // On ACTION_DOWN this uses the previous mDownY, but that case does not read it.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with a 24 px slop, a 30 px downward move starts a pull on a list at
                // its top, but not on a scrolled list.
                if (!mDragging && dy > mTouchSlop && !content.canScrollVertically(-1)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Clamped at 0, so moving back above the start point does not lift the
                    // content.
                    content.setTranslationY(Math.max(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Read before the reset below sets the translation to 0.
                    boolean pulled = content.getTranslationY() >= mTrigger;
                    content.setTranslationY(0);
                    if (pulled) {
                        setRefreshing(true);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                }
                break;
        }
        // True only during a pull; from the intercept hook this takes the gesture from the list.
        return mDragging;
    }
}
