package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A small icon drawn on top of the text, such as the note marker at the end of a favorite.
 */
public final class ImageMark extends PageMark {
    private Bitmap bitmap;
    private final float x;
    private final float y;

    public ImageMark(PageText owner, Bitmap bitmap, float x, float y) {
        super(owner);
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean isBackground() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, float dx, float dy, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x + dx, y + dy, null);
        }
    }

    @Override
    public boolean containsY(float py) {
        return bitmap != null && py >= y && py <= y + bitmap.getHeight();
    }

    @Override
    public void recycle() {
        // The icon comes from a shared cache, so only the reference is dropped.
        bitmap = null;
    }
}
