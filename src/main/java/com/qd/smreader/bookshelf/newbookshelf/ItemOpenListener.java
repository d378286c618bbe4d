/*
 * Callback for opening the item at a given adapter position.
 */
package com.qd.smreader.bookshelf.newbookshelf;

public interface ItemOpenListener {
    void openItem(int i);
}
