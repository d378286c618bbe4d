package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A picture placed in a page: where it comes from and where it is drawn.
 */
public final class PageImage {
    private final String currentFilePath;
    private final String realImagePath;
    private final String noteImage;
    private Bitmap bitmap;
    private float x;
    private float y;

    public PageImage(String currentFilePath, String realImagePath, String noteImage) {
        this.currentFilePath = currentFilePath;
        this.realImagePath = realImagePath;
        this.noteImage = noteImage;
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    public String getRealImagePath() {
        return realImagePath;
    }

    public String getNoteImage() {
        return noteImage;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void draw(Canvas canvas, float dx, float dy) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x + dx, y + dy, null);
        }
    }
}
