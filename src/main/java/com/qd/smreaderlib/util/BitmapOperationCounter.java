package com.qd.smreaderlib.util;

/**
 * Counts the shared bitmaps recycled; a screen that keeps pages drawn with them compares the
 * count to know when to draw its pages again.
 */
public final class BitmapOperationCounter {
    private static final BitmapOperationCounter INSTANCE = new BitmapOperationCounter();

    private long count;

    private BitmapOperationCounter() {
    }

    public static BitmapOperationCounter getInstance() {
        return INSTANCE;
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized void increment() {
        count++;
    }
}
