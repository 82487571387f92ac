package com.lormevio.youle.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar's background strip of video thumbnails: the added bitmaps side by side from the left,
 * each scaled to the bounds' height, cut off at the right edge.
 */
public class AlbumSeekBarBgDrawable extends Drawable {

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void addBitmap(Bitmap bitmap) {
        mBitmaps.add(bitmap);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.save();
        canvas.clipRect(b);
        int x = b.left;
        for (Bitmap bitmap : mBitmaps) {
            int w = bitmap.getWidth() * b.height() / Math.max(1, bitmap.getHeight());
            canvas.drawBitmap(bitmap, null, new Rect(x, b.top, x + w, b.bottom), mPaint);
            x += w;
        }
        canvas.restore();
    }

    /** The strip's width at the thumbnails' own size. */
    @Override
    public int getIntrinsicWidth() {
        int w = 0;
        for (Bitmap bitmap : mBitmaps) {
            w += bitmap.getWidth();
        }
        return w;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
