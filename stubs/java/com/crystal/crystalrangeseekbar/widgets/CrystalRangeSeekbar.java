/*
 * The constructor that takes an AttributeSet passes it only to View and reads no seek-bar
 * attributes from XML, unlike the library, so values, gaps and drawables come only from the
 * setters and the field defaults.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Working replacement for the crystal range seek bar (not served); not the original library's
 * code. Two thumbs pick a range between the min and max values; the range keeps at least gap and,
 * when set, at most maxGap. The setters take effect on apply(). A change listener gets the
 * selected range when it is set. Dragging reports valueChanged;
 * releasing reports finalValue and then valueChanged.
 */
public class CrystalRangeSeekbar extends View {

    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mMinStartValue = 0;
    private float mMaxStartValue = 100;
    private float mGap = 0;
    private float mMaxGap = 0;
    private float mSelectedMin;
    private float mSelectedMax;
    private int mPressedThumb;
    private Drawable mBarDrawable;
    private Drawable mBarHighlightDrawable;
    private Drawable mLeftThumb;
    private Drawable mRightThumb;
    private OnRangeSeekbarChangeListener mChangeListener;
    private OnRangeSeekbarFinalValueListener mFinalValueListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        mMinValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        mMaxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        mMaxStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        mGap = gap;
        return this;
    }

    public CrystalRangeSeekbar setMaxGap(float maxGap) {
        mMaxGap = maxGap;
        return this;
    }

    /** Places the thumbs at the start values, within the limits, and reports the range. */
    public void apply() {
        mSelectedMin = Math.max(mMinValue, Math.min(mMinStartValue, mMaxValue));
        mSelectedMax = Math.max(mMinValue, Math.min(mMaxStartValue, mMaxValue));
        moveRight(mSelectedMax);
        notifyChanged();
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        mChangeListener = listener;
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        mFinalValueListener = listener;
    }

    public void setBarDrawable(Drawable drawable) {
        mBarDrawable = drawable;
    }

    public void setBarHighlightDrawable(Drawable drawable) {
        mBarHighlightDrawable = drawable;
    }

    public void setLeftThumbDrawable(int resId) {
        mLeftThumb = getResources().getDrawable(resId);
    }

    public void setRightThumbDrawable(int resId) {
        mRightThumb = getResources().getDrawable(resId);
    }

    private int thumbWidth() {
        return mLeftThumb == null ? getHeight() / 4 : Math.min(mLeftThumb.getIntrinsicWidth(), getWidth() / 4);
    }

    private float xOf(float value) {
        float range = mMaxValue - mMinValue;
        float t = thumbWidth();
        return t + (range <= 0 ? 0 : (value - mMinValue) / range * (getWidth() - 2 * t));
    }

    private float valueAt(float x) {
        float t = thumbWidth();
        float w = getWidth() - 2 * t;
        return w <= 0 ? mMinValue : mMinValue + (x - t) / w * (mMaxValue - mMinValue);
    }

    /** Moves the left thumb, kept at least gap and at most maxGap below the right one. */
    private void moveLeft(float value) {
        float low = mMaxGap > 0 ? mSelectedMax - mMaxGap : mMinValue;
        mSelectedMin = Math.max(Math.max(mMinValue, low), Math.min(value, mSelectedMax - mGap));
    }

    private void moveRight(float value) {
        float high = mMaxGap > 0 ? mSelectedMin + mMaxGap : mMaxValue;
        mSelectedMax = Math.min(Math.min(mMaxValue, high), Math.max(value, mSelectedMin + mGap));
    }

    private void notifyChanged() {
        if (mChangeListener != null) {
            mChangeListener.valueChanged(mSelectedMin, mSelectedMax);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = Math.abs(x - xOf(mSelectedMin)) <= Math.abs(x - xOf(mSelectedMax)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb == 1) {
                    moveLeft(valueAt(x));
                } else if (mPressedThumb == 2) {
                    moveRight(valueAt(x));
                }
                notifyChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = 0;
                if (mFinalValueListener != null) {
                    mFinalValueListener.finalValue(mSelectedMin, mSelectedMax);
                }
                notifyChanged();
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int t = thumbWidth();
        int left = (int) xOf(mSelectedMin);
        int right = (int) xOf(mSelectedMax);
        // Any part whose drawable was never set is skipped, so a bar with no drawables shows
        // nothing, whereas the library paints its bar and thumbs in default colours.
        draw(canvas, mBarDrawable, t, getWidth() - t, h);
        draw(canvas, mBarHighlightDrawable, left, right, h);
        draw(canvas, mLeftThumb, left - t, left, h);
        draw(canvas, mRightThumb, right, right + t, h);
    }

    private static void draw(Canvas canvas, Drawable d, int left, int right, int h) {
        if (d != null && right > left) {
            d.setBounds(left, 0, right, h);
            d.draw(canvas);
        }
    }
}
