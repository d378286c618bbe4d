package com.qd.smreader.common;

import android.graphics.Rect;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;

/**
 * Where a page's text goes on screen in page mode: below the top margin and the chapter name
 * strip, inside the screen's side insets.
 */
public final class ReadingLayout {
    /** The horizontal move, in pixels, that counts as a swipe rather than a tap. */
    public static int swipeThreshold = (int) (30 * ApplicationInit.appContext.getResources().getDisplayMetrics().density);

    private ReadingLayout() {
    }

    /**
     * left and right are the side insets the text keeps clear of, top is where the page is drawn.
     */
    public static Rect getContentRect() {
        Rect insets = ScreenInsets.getInsets();
        int top = TextDraw.topMargin + (int) HeaderFooterPainter.getChapterNameHeight();
        return new Rect(insets.left, top, insets.right, insets.bottom);
    }

    /** The x at which a page is drawn for a content rectangle's left inset. */
    public static int getContentLeft(int left) {
        return left;
    }
}
