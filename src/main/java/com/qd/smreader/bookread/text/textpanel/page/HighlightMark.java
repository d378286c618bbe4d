package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A coloured rectangle behind part of the text: a keyword hit or a favorite.
 */
public final class HighlightMark extends PageMark {
    private final RectF rect;
    private final int color;

    public HighlightMark(PageText owner, RectF rect, int color) {
        super(owner);
        this.rect = new RectF(rect);
        this.color = color;
    }

    @Override
    public boolean isBackground() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, float dx, float dy, Paint paint) {
        Paint fill = new Paint();
        fill.setColor(color);
        // Opaque colours are toned down so the text stays readable.
        if ((color >>> 24) == 0xff) {
            fill.setAlpha(110);
        }
        canvas.drawRect(rect.left + dx, rect.top + dy, rect.right + dx, rect.bottom + dy, fill);
    }

    @Override
    public boolean containsY(float y) {
        return y >= rect.top && y <= rect.bottom;
    }
}
