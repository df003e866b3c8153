/*
 * BitmapDrawable that keeps its own reference to the bitmap so drawing is skipped once that bitmap
 * is null or recycled.
 */
package com.cyvotia.app356595.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable subclass that won't try to draw if its bitmap has been recycled
 *
 */
public class SafeBitmapDrawable extends BitmapDrawable {

    /**
     * Kept alongside the superclass's bitmap so draw and isBitmapRecycled can test it.
     */
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {

        // Drawing a recycled bitmap throws, so nothing is drawn instead.
        if(bitmap != null && !bitmap.isRecycled())
            super.draw(canvas);
    }

    public final boolean isBitmapRecycled() {

        // A null bitmap counts as recycled.
        return bitmap == null || bitmap.isRecycled();
    }

}
