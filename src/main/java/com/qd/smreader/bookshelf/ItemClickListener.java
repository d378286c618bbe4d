package com.qd.smreader.bookshelf;

import android.view.View;

/**
 * A tap on the shelf's title goes back to the first page, or up from a folder.
 */
final class ItemClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    ItemClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backToTop();
    }
}
