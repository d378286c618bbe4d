/*
 * Turns message what 0, whose obj must be a LoadRequest, into a loadCover call on the owning
 * controller with false as the third argument. Other what values are ignored, and exceptions are
 * logged.
 */
package com.qd.smreader.bookshelf.cover;

import android.os.Handler;
import android.os.Message;

import com.qd.smreaderlib.util.Logger;

final class LoadResultHandler extends Handler
{
	final com.qd.smreader.bookshelf.cover.BookshelfController owner;

	LoadResultHandler(com.qd.smreader.bookshelf.cover.BookshelfController controller)
	{
		super();
		owner = controller;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			try
			{
				LoadRequest request = (LoadRequest) message.obj;
				owner.loadCover(request.item, request.view, false, request.callback);
			}
			catch (Exception exception)
			{
				Logger.e(exception);
			}
			break;
		}
	}
}
