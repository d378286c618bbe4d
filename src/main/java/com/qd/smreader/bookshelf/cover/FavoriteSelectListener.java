/*
 * Registered by bindHead as the panel's book listener: a non-null selected favorite has its
 * chapter record and update entry removed through removeBookRecord, keyed by its book key.
 */
package com.qd.smreader.bookshelf.cover;

import com.qd.smreader.bookshelf.HistoryListener;
import com.qd.smreader.favorite.model.FavoriteBook;

final class FavoriteSelectListener
	implements HistoryListener
{
	final com.qd.smreader.bookshelf.cover.BookshelfProcessor owner;

	FavoriteSelectListener(com.qd.smreader.bookshelf.cover.BookshelfProcessor processor)
	{
		super();
		owner = processor;
	}

	@Override
	public final void onHistorySelected(FavoriteBook favoriteBook)
	{
		if (favoriteBook != null)
			owner.removeBookRecord(favoriteBook.getBookKey());
	}
}
