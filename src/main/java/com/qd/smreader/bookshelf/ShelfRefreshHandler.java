package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

final class ShelfRefreshHandler extends Handler {
    final BookSelectActivity activity;

    ShelfRefreshHandler(BookSelectActivity bookselectactivity) {
        super();
        activity = bookselectactivity;
    }

    /**
     * Every message runs access$5400, whatever its code or payload.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        BookSelectActivity.access$5400(activity);
    }
}
