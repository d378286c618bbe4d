/*
 * Hides the activity's top button whenever a touch begins on the watched view.
 */
package com.qd.smreader;

import android.view.MotionEvent;
import android.view.View;

final class BrowserTouchListener implements View.OnTouchListener {
    final BaseBrowserActivity activity;

    BrowserTouchListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.hideTopButton();
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles scrolling and
        // clicks as usual.
        return false;
    }
}
