/*
 * Handles messages for a bookshelf grid that it holds only weakly, so pending messages do not keep
 * the grid alive. Once the grid is collected, messages are dropped. Code 1 clears auto-scrolling,
 * code 2 finishes the drag, and other codes are ignored.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.common.view.HeaderGridView;

import java.lang.ref.WeakReference;

final class GridHandler extends Handler {
    private WeakReference<BookshelfGridView> gridRef;

    public GridHandler(BookshelfGridView bookshelfGridView) {
        this.gridRef = new WeakReference<>(bookshelfGridView);
    }

    @Override
    public final void handleMessage(Message message) {
        HeaderGridView headerGridView = (HeaderGridView) this.gridRef.get();
        if (headerGridView != null) {
            switch (message.what) {
                case 1:
                    BookshelfGridView.clearAutoScrolling();
                    return;
                case 2:
                    this.gridRef.get().finishDrag();
                    return;
                default:
                    return;
            }
        }
    }
}
