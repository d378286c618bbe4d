/*
 * Forwards drag-shadow drawables and their padding to the bookshelf's dragShadowView, and always
 * reports a top offset of 0.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.graphics.drawable.BitmapDrawable;

final class ShadowDrawableListener implements ShadowHost {
    final NewBookshelf bookshelf;

    ShadowDrawableListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void setShadowDrawable(BitmapDrawable drawable, int pad) {
        bookshelf.dragShadowView.setShadowDrawable(drawable, pad);
    }

    @Override
    public int getTopOffset() {
        return 0;
    }
}
