package com.qd.smreader.bookshelf;

import android.app.Activity;

import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;

/**
 * The shelf a deletion happens on: a deleted book leaves the shelf's state with its file.
 */
public final class ShelfAdapter {

    private final Activity activity;

    public ShelfAdapter(Activity activity) {
        this.activity = activity;
    }

    /** A file of the shelf was deleted from the card. */
    void onDeleted(String path) {
        BookshelfItemStatusManager.getInstance().removeItem(path);
        if (activity instanceof SuperBookshelfActivity) {
            ((SuperBookshelfActivity) activity).needsRefresh = true;
        }
    }
}
