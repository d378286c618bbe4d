package com.qd.smreader.bookshelf;

import android.view.View;

/**
 * A long press on the "+" item of the shelf puts the shelf into edit mode, as on a book.
 */
final class AddBookLongClickListener implements View.OnLongClickListener {
    final AddBookHelper helper;

    AddBookLongClickListener(AddBookHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onLongClick(View v) {
        return new CoverLongClickListener(helper.activity).onLongClick(v);
    }
}
