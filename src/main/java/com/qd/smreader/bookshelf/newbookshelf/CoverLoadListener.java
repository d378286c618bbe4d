/*
 * Receives finished cover loads and draws each one onto its grid cell, falling back to the
 * bookshelf's default cover when the bitmap is null.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.graphics.Bitmap;
import android.view.View;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.cover.CoverLoadCallback;

/**
 * 若图书或文件夹的封面加载完成，则刷新显示
 */
final class CoverLoadListener implements CoverLoadCallback {
    final NewBookshelfAdapter adapter;

    CoverLoadListener(NewBookshelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCoverLoaded(BookItem item, View view, Bitmap bitmap) {
        if (view instanceof BookshelfItemView) {
            BookshelfItemView itemView = (BookshelfItemView) view;
            // The view may show a different item by the time the load finishes, and this identity
            // check drops covers meant for another item.
            if (itemView.getBookItem() == item) {
                if (bitmap != null) {
                    itemView.setCoverImageView(bitmap);
                } else {
                    itemView.setCoverImageView(adapter.bookshelf.getDefaultCover());
                }
            }
        }
    }
}
