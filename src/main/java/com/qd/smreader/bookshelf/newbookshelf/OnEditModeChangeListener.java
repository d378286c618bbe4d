/*
 * Callback told whether the shelf has entered or left edit mode.
 */
package com.qd.smreader.bookshelf.newbookshelf;

public interface OnEditModeChangeListener {
    void onEditModeChanged(boolean inEditMode);
}
