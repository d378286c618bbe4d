/*
 * Connects drag-shadow calls to the folder browser. The top offset is the content layout's Y plus
 * the grid's Y within it.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.graphics.drawable.BitmapDrawable;

final class FolderBrowserShadowHost implements ShadowHost {
    final BookshelfFolderBrowserView browserView;

    FolderBrowserShadowHost(BookshelfFolderBrowserView bookshelfFolderBrowserView) {
        this.browserView = bookshelfFolderBrowserView;
    }

    @Override
    public final void setShadowDrawable(BitmapDrawable bitmapDrawable, int i) {
        // Drawables sent before the shadow view exists are dropped.
        if (this.browserView.dragShadow != null) {
            this.browserView.dragShadow.setShadowDrawable(bitmapDrawable, i);
        }
    }

    @Override
    public final int getTopOffset() {
        return (int) (this.browserView.contentLayout.getY() + this.browserView.gridView.getY());
    }
}
