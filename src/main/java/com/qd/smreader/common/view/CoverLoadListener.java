/*
 * Callback for loading a book cover: the load starts, gives a bitmap for a book item, or fails.
 */
package com.qd.smreader.common.view;

import android.graphics.Bitmap;

import com.qd.smreader.bookshelf.cover.BookItem;

public interface CoverLoadListener {

    void onLoadStart();

    void onCoverLoaded(BookItem bookItem, Bitmap bitmap);

    void onLoadFailed();
}
