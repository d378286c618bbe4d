package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something drawn over the text of a page: a highlight behind it or an icon on top of it.
 */
public abstract class PageMark {
    protected final PageText owner;

    protected PageMark(PageText owner) {
        this.owner = owner;
    }

    /** Background marks are drawn before the text, the others after it. */
    public abstract boolean isBackground();

    public abstract void draw(Canvas canvas, float dx, float dy, Paint paint);

    /** True when the mark covers the vertical position y of the page. */
    public abstract boolean containsY(float y);

    public void recycle() {
    }
}
