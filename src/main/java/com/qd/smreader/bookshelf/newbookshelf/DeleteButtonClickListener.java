package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;

/**
 * Passes a tap on a cell's delete button to the cell's delete listener, if it has one.
 */
final class DeleteButtonClickListener implements View.OnClickListener {

    final BookshelfItemView itemView;

    DeleteButtonClickListener(BookshelfItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.deleteClickListener != null) {
            itemView.deleteClickListener.onBookDelete(itemView);
        }
    }
}
