package com.qd.smreader.home;

import com.qd.smreader.util.StringResolver;

/**
 * The preload the start screen runs when it comes up (see ShuCheng), for the shelf screen that
 * opens without it.
 */
public final class HomePreloader {

    private HomePreloader() {
    }

    public static void preload() {
        StringResolver.load();
    }
}
