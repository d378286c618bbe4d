package com.qd.smreader.callback;

/**
 * Told how the user answered a blocking prompt: go on, leave, or a key pressed meanwhile.
 */
public interface ActionCallback {
    /** Go on (try again with what was asked for). */
    void onRetry();

    /** Leave. */
    void onExit();

    void onKeyEvent(int keyCode);
}
