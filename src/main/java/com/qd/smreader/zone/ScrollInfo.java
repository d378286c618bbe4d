/*
 * Height and top offset of a list's first visible child, stored per position in the activity's
 * tabStates.
 */
package com.qd.smreader.zone;

final class ScrollInfo {

    int height;
    int top;
    final BookStoreActivity activity;

    ScrollInfo(BookStoreActivity activity) {
        this.activity = activity;
        this.height = 0;
        this.top = 0;
    }
}
