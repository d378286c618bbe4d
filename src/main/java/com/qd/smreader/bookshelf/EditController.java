package com.qd.smreader.bookshelf;

import android.view.MotionEvent;

/**
 * The state of the shelf's edit mode: busy while a deletion runs, when no key or touch may change
 * the shelf.
 */
final class EditController {
    final BookShelfActivity activity;
    private boolean busy;

    EditController(BookShelfActivity activity) {
        this.activity = activity;
    }

    boolean isIdle() {
        return !busy;
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Back to the state of a fresh edit mode. */
    void reset() {
        busy = false;
    }

    /** True when the touch may go on to the shelf's views. */
    boolean dispatchTouch(MotionEvent ev) {
        return !busy;
    }
}
