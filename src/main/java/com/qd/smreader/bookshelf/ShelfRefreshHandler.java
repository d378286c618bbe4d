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
     * Every message goes up a folder level, whatever its code or payload.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        BookSelectActivity.goUpLevel(activity);
    }
}
