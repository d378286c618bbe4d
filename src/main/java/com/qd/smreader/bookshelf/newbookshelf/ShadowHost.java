/*
 * Host for drag shadows: takes shadow drawables and reports the vertical offset.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.graphics.drawable.BitmapDrawable;

public interface ShadowHost {
    int getTopOffset();

    void setShadowDrawable(BitmapDrawable bitmapDrawable, int i);
}
