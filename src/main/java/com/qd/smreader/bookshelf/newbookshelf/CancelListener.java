package com.qd.smreader.bookshelf.newbookshelf;

import android.content.DialogInterface;

/**
 * Dialog button listener whose onClick does nothing, leaving the dialog to its own default
 * handling.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final NewBookshelf bookshelf;

    CancelListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
