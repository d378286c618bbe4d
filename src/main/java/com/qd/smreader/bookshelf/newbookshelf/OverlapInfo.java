/*
 * Holds the grid, an overlap type and a position; the byte argument of the package constructor is
 * ignored.
 */
package com.qd.smreader.bookshelf.newbookshelf;

final class OverlapInfo {

    final BookshelfGridView gridView;

    public OverlapType overlapType; // overlap view (pos this pos+1 pos - 1) 或者其它view
    public int position;

    private OverlapInfo(BookshelfGridView shelf) {
        this.gridView = shelf;
    }

    OverlapInfo(BookshelfGridView shelf, byte unused) {
        this(shelf);
    }
}
