package com.qd.smreader;

/**
 * A part of a screen that waits for the result of a screen it started; the screen hands it every
 * request code it gets back.
 */
public interface ActivityResultHandler {
    /** True when the request code was this part's. */
    boolean handleActivityResult(int requestCode);
}
