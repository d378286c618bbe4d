package com.qd.smreader.favorite;

/**
 * Told when the reading history changed, so a shelf showing it can show it again.
 */
public interface ShelfCallback {
    void onDataChanged();
}
