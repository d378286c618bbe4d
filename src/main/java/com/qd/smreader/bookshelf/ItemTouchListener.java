package com.qd.smreader.bookshelf;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the list of books closes the search panel and the keyboard; the list still gets the
 * touch.
 */
final class ItemTouchListener implements View.OnTouchListener {
    final BookShelfActivity activity;

    ItemTouchListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            activity.panelHandler.sendEmptyMessage(0);
        }
        return false;
    }
}
