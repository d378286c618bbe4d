package com.qd.smreader.bookshelf;

import android.view.View;

/**
 * The delete button of a book in edit mode asks whether to delete it.
 */
final class DeleteButtonClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    DeleteButtonClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ShelfEntry && activity.editController.isIdle()) {
            ShelfEntry entry = (ShelfEntry) v.getTag();
            activity.deleteTarget = entry.getFile();
            activity.deleteIndex = entry.getPosition();
            activity.removeDialog(0);
            activity.showDialog(0);
        }
    }
}
