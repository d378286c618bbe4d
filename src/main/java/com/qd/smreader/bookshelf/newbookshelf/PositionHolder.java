/*
 * Holds the adapter's animationOffset, written by mergeItems and read by getView, starting at 0.
 */
package com.qd.smreader.bookshelf.newbookshelf;

public final class PositionHolder {

    final NewBookshelfAdapter owner;
    public int animationOffset = 0;

    public PositionHolder(NewBookshelfAdapter owner) {
        this.owner = owner;
    }

}
