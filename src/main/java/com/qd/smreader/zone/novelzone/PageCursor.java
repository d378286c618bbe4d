/*
 * Mutable page index holder that is enabled on creation.
 */
package com.qd.smreader.zone.novelzone;

public final class PageCursor {

    public boolean enabled = true;

    public int index;

    public PageCursor(int index) {
        this.index = index;
    }
}
