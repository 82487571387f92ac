/*
 * Draws a faint full ring and, over it, a gold arc from twelve o'clock whose sweep is the progress
 * share of 360 degrees. setProgressNum clamps the value and asks for a redraw.
 */
package com.lormevio.youle.widget.circleProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 100), the gold-while-watching meter. */
public class CircleBarView extends View {

    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mTrack.setStyle(Paint.Style.STROKE);
        mTrack.setStrokeWidth(stroke);
        mTrack.setColor(0x66FFFFFF);
        mBar.setStyle(Paint.Style.STROKE);
        mBar.setStrokeWidth(stroke);
        mBar.setColor(0xFFFED100);
    }

    public void setProgressNum(float progress) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke width because the stroke is centred on the path;
        // without the inset it would be clipped at the view's edges.
        float half = mBar.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mTrack);
        // Angle 0 is three o'clock, so -90 starts at the top; progress 25 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100, false, mBar);
    }
}
