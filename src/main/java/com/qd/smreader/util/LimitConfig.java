package com.qd.smreader.util;

/**
 * Limits of the photo picker.
 */
public final class LimitConfig {
    /** How many photos one pick may hold. */
    public static int running = 9;

    private LimitConfig() {
    }
}
