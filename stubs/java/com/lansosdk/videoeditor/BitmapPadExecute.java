package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Stand-in for the LanSo SDK's BitmapPadExecute; not the vendor's code. Blends two bitmaps on a
 * Canvas: the second is laid over the first in screen mode, both stretched to the pad's size.
 */
public class BitmapPadExecute {

    private int mWidth;
    private int mHeight;

    public BitmapPadExecute(Context context) {
    }

    public boolean init(int width, int height) {
        mWidth = width;
        mHeight = height;
        return width > 0 && height > 0;
    }

    public Bitmap getBlendBitmap(Bitmap bottom, Bitmap top) {
        Bitmap out = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect dst = new Rect(0, 0, mWidth, mHeight);
        canvas.drawBitmap(bottom, null, dst, null);
        if (top != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            canvas.drawBitmap(top, null, dst, paint);
        }
        return out;
    }
}
