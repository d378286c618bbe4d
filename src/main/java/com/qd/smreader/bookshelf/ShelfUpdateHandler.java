package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

final class ShelfUpdateHandler extends Handler {
    final BookSelectActivity activity;

    ShelfUpdateHandler(BookSelectActivity bookselectactivity) {
        super();
        activity = bookselectactivity;
    }

    /**
     * Any message lets coverLoader go on loading; the message content is ignored.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.coverLoader.resume();
    }
}
