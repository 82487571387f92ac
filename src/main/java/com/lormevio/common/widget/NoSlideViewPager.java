/*
 * Swiping depends on one flag: while it is off, both touch hooks answer false without calling the
 * pager, so drags are neither taken from children nor turned into page changes.
 */
package com.lormevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class NoSlideViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setCanSlide(false) is called.
     */
    private boolean mCanSlide = true;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        mCanSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanSlide && super.onTouchEvent(ev);
    }
}
