package com.qd.smreader;

import com.qd.smreader.util.BackPressListener;

/**
 * Turns a fling to the right into leaving the screen.
 */
final class FlingExitCallback implements BackPressListener {
    final BaseActivity activity;

    FlingExitCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBackPressed() {
        return activity.onFlingExitExcute();
    }
}
