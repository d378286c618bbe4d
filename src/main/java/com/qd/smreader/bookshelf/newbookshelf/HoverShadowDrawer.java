package com.qd.smreader.bookshelf.newbookshelf;

import android.graphics.drawable.BitmapDrawable;

/**
 * Hands the shelf grid's drag shadow to the shelf's shadow view, below the grid's top.
 */
final class HoverShadowDrawer implements ShadowHost {

    final NewBookshelf bookshelf;

    HoverShadowDrawer(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public int getTopOffset() {
        return bookshelf.bookshelfGrid != null ? bookshelf.bookshelfGrid.getTop() : 0;
    }

    @Override
    public void setShadowDrawable(BitmapDrawable bitmapDrawable, int i) {
        if (bookshelf.dragShadowView != null) {
            bookshelf.dragShadowView.setShadowDrawable(bitmapDrawable, i);
        }
    }
}
