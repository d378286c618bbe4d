package com.qd.smreader.bookshelf;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class BackClickListener implements android.view.View.OnClickListener {
    final BookSelectActivity activity;

    /**
     * Holds the activity so a click can post to its handler or finish it.
     */
    BackClickListener(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
    }

    @Override
    public final void onClick(View view) {
        // Throttled through DisplayUtil.isClickAllowed, keyed on the view's hash with a 2000 ms
        // window.
        if (DisplayUtil.isClickAllowed(view.hashCode(), 2000)) {
            // Below the library root it posts message 0 to refreshHandler; at the root it closes
            // the activity.
            if (!activity.isLibRoot) {
                activity.refreshHandler.sendEmptyMessage(0);
            } else {
                activity.finish();
            }
        }
    }
}
