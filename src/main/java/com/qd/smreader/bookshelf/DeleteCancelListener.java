package com.qd.smreader.bookshelf;

import android.content.DialogInterface;

/**
 * The user kept the book of the delete dialog.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final BookShelfActivity activity;

    DeleteCancelListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteTarget = null;
        dialog.dismiss();
    }
}
