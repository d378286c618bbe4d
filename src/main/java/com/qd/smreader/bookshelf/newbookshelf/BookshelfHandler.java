/*
 * Dispatches bookshelf work by message code on the handler's thread. Code 0 first queues code 1,
 * which starts a LoadThread running prepareData. It then loads the shelf at once, or, while the
 * shelf is busy, defers loadShelf by 50 ms through code 5, which does not check again. Code 2
 * refreshes books and code 6 hides the waiting dialog and leaves edit mode. Other codes are
 * ignored.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.os.Handler;
import android.os.Message;

final class BookshelfHandler extends Handler {

    final NewBookshelf bookshelf;

    BookshelfHandler(NewBookshelf runner) {
        this.bookshelf = runner;
    }

    @Override
    public void handleMessage(Message msg) {
        final NewBookshelf runner = bookshelf;
        switch (msg.what) {
            case 0: {
                runner.shelfHandler.sendEmptyMessage(1);
                if (runner.isBusy()) {
                    runner.shelfHandler.sendEmptyMessageDelayed(5, 50);
                } else {
                    runner.loadShelf();
                }
                break;
            }
            case 1: {
                new LoadThread(this).start();
                break;
            }
            case 2: {
                runner.refreshBooks();
                break;
            }
            case 5: {
                runner.loadShelf();
                break;
            }
            case 6: {
                runner.hideWaiting();
                runner.exitEditMode();
                break;
            }
            default:
                break;
        }
    }
}
