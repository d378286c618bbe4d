package com.qd.smreader.bookread.picture;

import android.graphics.Bitmap;

/**
 * Drives the loading of the pages around the current one. Positions are relative to it: -1 the
 * page before, 0 the page itself, 1 the page after.
 */
interface CountdownCallback {
    /** Every page that needed a bitmap has one. */
    void completed();

    boolean needsBitmap(int position);

    /** The positions, in the order they are loaded. */
    int[] loadOrder();

    void onBitmapLoaded(int position, Bitmap bitmap, boolean reset);
}
