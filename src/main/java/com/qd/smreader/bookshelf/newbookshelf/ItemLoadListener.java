/*
 * Connects cover loading to a BookshelfItemView: the loading indicator is shown when loading
 * starts and hidden on success or failure, and a loaded cover first refreshes the item and is then
 * set as the view's only cover bitmap.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.graphics.Bitmap;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.common.view.CoverLoadListener;

/**
 * 封面的加载监听器
 */
final class ItemLoadListener implements CoverLoadListener {
	final BookshelfItemView itemView;

	ItemLoadListener(BookshelfItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onCoverLoaded(BookItem bookItem, Bitmap bitmap) {
		BookshelfItemView.updateItem(this.itemView, bookItem);
		this.itemView.setFolderCovers(false, new Bitmap[] { bitmap });
		BookshelfItemView.showLoading(this.itemView, false, this.itemView.loadingView);
	}

	@Override
	public final void onLoadFailed() {
		BookshelfItemView.showLoading(this.itemView, false, this.itemView.loadingView);
	}

	@Override
	public final void onLoadStart() {
		BookshelfItemView.showLoading(this.itemView, true, this.itemView.loadingView);
	}
}
