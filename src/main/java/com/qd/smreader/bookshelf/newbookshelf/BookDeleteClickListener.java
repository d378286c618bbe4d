package com.qd.smreader.bookshelf.newbookshelf;

/**
 * Told when the delete button of a shelf cell was tapped.
 */
public interface BookDeleteClickListener {

    void onBookDelete(BookshelfItemView view);
}
