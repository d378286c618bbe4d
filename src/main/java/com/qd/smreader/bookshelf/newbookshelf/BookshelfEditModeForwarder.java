/*
 * Relays soft-keyboard state changes to the folder browser by committing its pending rename with
 * the listener's flag. When no folder is shown, the event is ignored.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.KeyboardStateListener;

final class BookshelfEditModeForwarder implements KeyboardStateListener {
    final NewBookshelf bookshelf;

    BookshelfEditModeForwarder(NewBookshelf newBookshelf) {
        this.bookshelf = newBookshelf;
    }

    @Override
    public final void onKeyboardStateChanged(boolean z, int i) {
        if (this.bookshelf.folderShown) {
            this.bookshelf.folderBrowser.commitRename(z);
        }
    }
}
