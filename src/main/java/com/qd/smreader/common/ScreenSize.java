package com.qd.smreader.common;

import android.util.DisplayMetrics;

import com.qd.smreader.ApplicationInit;

public final class ScreenSize {
    public boolean landscape;
    public int width;
    public int height;

    public ScreenSize(int i, int i2) {
        this.width = i;
        this.height = i2;
    }

    private ScreenSize(boolean z, int i, int i2) {
        this.landscape = z;
        this.width = i;
        this.height = i2;
    }

    public static ScreenSize getScreenSize() {
        DisplayMetrics displayMetrics = ApplicationInit.appContext.getResources().getDisplayMetrics();
        return new ScreenSize(displayMetrics.widthPixels > displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static boolean isLargeScreen() {
        ScreenSize screenSize = getScreenSize();
        return Math.max(screenSize.height, screenSize.width) > 960;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj != null && obj instanceof ScreenSize && ((ScreenSize) obj).width == this.width && ((ScreenSize) obj).height == this.height) {
            z = true;
        }
        return z;
    }
}
