package com.qd.smreader.bookread.text;

import android.app.Activity;

/**
 * Where the reader's message hints go: the reader screen and its size, set again whenever the
 * reader's layout changes (resume, zoom).
 */
final class MessageHintManager {
    private static MessageHintManager instance;

    private Activity activity;
    private int screenWidth = -1;
    private int screenHeight = -1;

    private MessageHintManager() {
    }

    static synchronized MessageHintManager getInstance() {
        if (instance == null) {
            instance = new MessageHintManager();
        }
        return instance;
    }

    /** Forgets the screen the hints were placed on. */
    static synchronized void reset() {
        instance = null;
    }

    void init(Activity activity, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    Activity getActivity() {
        return activity;
    }

    int getScreenHeight() {
        return screenHeight;
    }
}
