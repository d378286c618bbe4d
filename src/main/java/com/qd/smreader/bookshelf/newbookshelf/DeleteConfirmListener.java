/*
 * Handles the delete confirmation. It logs the confirm event, shows the cancelable waiting dialog
 * with the delete progress label, then starts a DeleteTask. That task's completion message 6 hides
 * the dialog and leaves edit mode.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.DialogInterface;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final NewBookshelf bookshelf;

    DeleteConfirmListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StatisticsHelper.record(bookshelf, 10004,
                "\u4e66\u67b6\u7f16\u8f91_\u786e\u5b9a\u5220\u9664");
        bookshelf.getWaiting().setMessage(R.string.filedeleteprogresslabel)
                .setCancelable(true).show(0);
        new DeleteTask(this).execute();
    }
}
