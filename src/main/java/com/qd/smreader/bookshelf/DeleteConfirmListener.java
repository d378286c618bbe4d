package com.qd.smreader.bookshelf;

import android.content.DialogInterface;

/**
 * The user confirmed the deletion of the book or folder of the delete dialog.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BookShelfActivity activity;

    DeleteConfirmListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.performDelete();
    }
}
