/*
 * Long-click handler for the folder browser grid. It consumes every long press and does nothing
 * else, so no default long-click handling follows.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;

final class FolderBrowserLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookshelfFolderBrowserView browserView;

    FolderBrowserLongClickListener(BookshelfFolderBrowserView bookshelfFolderBrowserView) {
        this.browserView = bookshelfFolderBrowserView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        return true;
    }
}
