/*
 * A single no-argument action that returns no result.
 */
package com.qd.smreader.bookshelf.newbookshelf;

interface ShelfAction {

    void perform();
}
