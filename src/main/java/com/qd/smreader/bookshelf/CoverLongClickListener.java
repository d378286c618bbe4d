package com.qd.smreader.bookshelf;

import android.view.View;

/**
 * A long press on a book puts the shelf into edit mode, where books can be deleted.
 */
final class CoverLongClickListener implements View.OnLongClickListener {
    final BookShelfActivity activity;

    CoverLongClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.isEditMode || activity.listMode) {
            return false;
        }
        activity.enterEditMode();
        return true;
    }
}
