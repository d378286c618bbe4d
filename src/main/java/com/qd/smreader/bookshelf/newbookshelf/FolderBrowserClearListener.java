/*
 * Click handler that empties the folder browser's name field and changes nothing else.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;

final class FolderBrowserClearListener implements View.OnClickListener {

    final BookshelfFolderBrowserView browserView;

    FolderBrowserClearListener(BookshelfFolderBrowserView bookshelfFolderBrowserView) {
        this.browserView = bookshelfFolderBrowserView;
    }

    @Override
    public final void onClick(View view) {
        this.browserView.nameEdit.setText("");
    }
}
