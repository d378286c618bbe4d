package com.qd.smreader.common;

import android.graphics.Rect;

/**
 * The edges of the screen that a display cut-out or rounded corner keeps free, which the reader
 * leaves empty. The current screen reports them; until then they are empty.
 */
public final class ScreenInsets {
    private static final Rect insets = new Rect();

    private ScreenInsets() {
    }

    public static Rect getInsets() {
        return insets;
    }
}
