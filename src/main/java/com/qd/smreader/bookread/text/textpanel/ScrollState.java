package com.qd.smreader.bookread.text.textpanel;

import android.content.Context;

/**
 * The pull collected while dragging beyond either end of the text in scroll mode, and the action
 * it arms once it passes the threshold.
 */
final class ScrollState {
    private int offset;
    private int action = -1001;
    private final int threshold;

    ScrollState(Context context) {
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    int getOffset() {
        return offset;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    int getAction() {
        return action;
    }

    void setAction(int action) {
        this.action = action;
    }

    int getThreshold() {
        return threshold;
    }
}
