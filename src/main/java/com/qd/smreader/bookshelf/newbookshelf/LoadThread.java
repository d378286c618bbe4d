/*
 * Background thread, started by handler message 1, that runs the bookshelf's prepareData off the
 * UI thread.
 */
package com.qd.smreader.bookshelf.newbookshelf;

final class LoadThread extends Thread {

    final BookshelfHandler handler;

    LoadThread(BookshelfHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.bookshelf.prepareData();
    }
}
