/*
 * Holds a screen width and height in pixels with a landscape flag, and can read both from the
 * application's current display metrics. Equality compares width and height only, so two sizes
 * with different landscape flags can still be equal.
 */
package com.qd.smreader.common;

import android.util.DisplayMetrics;

import com.qd.smreader.ApplicationInit;

public final class ScreenSize {
    /**
     * Set only through getScreenSize; the public constructor leaves it false.
     */
    public boolean landscape;
    public int width;
    public int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private ScreenSize(boolean landscape, int width, int height) {
        this.landscape = landscape;
        this.width = width;
        this.height = height;
    }

    public static ScreenSize getScreenSize() {
        DisplayMetrics displayMetrics = ApplicationInit.appContext.getResources().getDisplayMetrics();
        // Landscape means strictly wider than tall, so a square display counts as portrait.
        return new ScreenSize(displayMetrics.widthPixels > displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static boolean isLargeScreen() {
        ScreenSize screenSize = getScreenSize();
        // Uses the longer side: 1080x1920 and 1920x1080 both count as large, while 540x960 does
        // not, since 960 is not above 960.
        return Math.max(screenSize.height, screenSize.width) > 960;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && obj instanceof ScreenSize && ((ScreenSize) obj).width == this.width && ((ScreenSize) obj).height == this.height) {
            equal = true;
        }
        return equal;
    }
}
