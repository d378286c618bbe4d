/*
 * Carries one item, its view and its callback from CoverLoadTask through a handler message.
 */
package com.qd.smreader.bookshelf.cover;

import android.view.View;

final class LoadRequest
{
	View view;
	BookItem item;
	CoverLoadCallback callback;
	final com.qd.smreader.bookshelf.cover.BookshelfController owner;

	LoadRequest(com.qd.smreader.bookshelf.cover.BookshelfController controller)
	{
		owner = controller;
	}
}
