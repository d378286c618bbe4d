package com.qd.smreader.util;

/**
 * Told when a fling-to-exit gesture (a fast swipe to the right) acts as the back key; returns
 * true when it was handled.
 */
public interface BackPressListener {

    boolean onBackPressed();
}
