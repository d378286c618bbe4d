/*
 * Bundles a PageCursor with a keepPosition flag; both fields are public and mutable.
 */
package com.qd.smreader.zone.novelzone;

public final class CursorState {

    public PageCursor cursor;

    public boolean keepPosition;

    public CursorState(PageCursor cursor, boolean keepPosition) {
        this.cursor = cursor;
        this.keepPosition = keepPosition;
    }
}
