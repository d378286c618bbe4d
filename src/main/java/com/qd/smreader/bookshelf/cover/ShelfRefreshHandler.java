/*
 * Handles the message 0 that ShelfUpdateListener posts: it recounts chapters for each top-level
 * book, has the activity, which must be a SuperBookshelfActivity, refresh, and passes update times
 * to any panel.
 */
package com.qd.smreader.bookshelf.cover;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.bookshelf.SuperBookshelfActivity;

final class ShelfRefreshHandler extends Handler
{
	final com.qd.smreader.bookshelf.cover.BookshelfProcessor owner;

	ShelfRefreshHandler(com.qd.smreader.bookshelf.cover.BookshelfProcessor processor)
	{
		super();
		owner = processor;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			for (BookItem item : owner.books)
				owner.updateChapterNum(item);
			((SuperBookshelfActivity) owner.activity).refreshBooks();
			if (owner.shelfPanel != null)
				owner.shelfPanel.applyUpdateTimes(owner.updateManager.getUpdateTimes());
			break;
		}
	}
}
