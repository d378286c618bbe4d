/*
 * When the update check finishes, it loads the update info first and then posts message 0, so
 * ShelfRefreshHandler reads current update times.
 */
package com.qd.smreader.bookshelf.cover;

import com.qd.smreader.zone.UpdateCallback;

final class ShelfUpdateListener
	implements UpdateCallback
{
	final BookshelfProcessor owner;

	ShelfUpdateListener(com.qd.smreader.bookshelf.cover.BookshelfProcessor processor)
	{
		super();
		owner = processor;
	}

	@Override
	public final void onFinished()
	{
		owner.updateManager.loadUpdateInfo();
		owner.uiHandler.sendEmptyMessage(0);
	}
}
