package com.qd.smreader.common;

import android.graphics.Rect;

import com.qd.smreader.ApplicationInit;

/**
 * Where a page goes on screen in page mode: inside the screen's insets. A page holds its own top
 * margin and chapter name strip.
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
        return new Rect(insets.left, insets.top, insets.right, insets.bottom);
    }

    /** The x at which a page is drawn for a content rectangle's left inset. */
    public static int getContentLeft(int left) {
        return left;
    }
}
