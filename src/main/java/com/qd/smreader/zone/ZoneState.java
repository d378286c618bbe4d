package com.qd.smreader.zone;

/**
 * Static state the store keeps while the app runs. It is dropped when the shelf, the app's main
 * screen, closes, so no closed store screen stays referenced.
 */
public final class ZoneState {

    private ZoneState() {
    }

    public static void reset() {
        BookStoreLayout.clearAttached();
        BookStoreActivity.pageLatch = null;
    }
}
