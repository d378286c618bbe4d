/*
 * Opens an item from the folder browser. It marks the browser as needing root interception and
 * refreshes the item's availability from its file. It then stores the item as draggedItem and
 * hides the browser.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.cover.BookItem;

final class FolderBrowserItemOpener implements ItemOpenListener {
    final BookshelfFolderBrowserView browserView;

    FolderBrowserItemOpener(BookshelfFolderBrowserView bookshelfFolderBrowserView) {
        this.browserView = bookshelfFolderBrowserView;
    }

    @Override
    public final void openItem(int i) {
        this.browserView.self.setNeedRootIntercept(true);
        BookItem a2 = (BookItem) this.browserView.adapter.getItem(i);
        a2.setAvailable(BookFileUtils.isAvailable(a2.getFile()));
        this.browserView.draggedItem = a2;
        this.browserView.hide();
    }
}
