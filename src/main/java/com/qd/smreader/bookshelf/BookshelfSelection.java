/*
 * Lets a shelf view ask whether edit mode is on and whether a given row is selected or checked.
 */
package com.qd.smreader.bookshelf;

public interface BookshelfSelection {
    boolean isEditMode();

    boolean isItemSelected(int row);

    boolean isItemChecked(int row);
}
