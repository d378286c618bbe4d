/*
 * Drag overlap kinds, each carrying a fixed code from 0 to 3.
 */
package com.qd.smreader.bookshelf.newbookshelf;

enum OverlapType {
    OVERLAP_MOVE_LEFT(0), OVERLAP_MOVE_RIGHT(1), OVERLAP_MERGE(2), OVERLAP_NONE(3);

    OverlapType(int value) {
        this.value = value;
    }

    public final int value;
}
