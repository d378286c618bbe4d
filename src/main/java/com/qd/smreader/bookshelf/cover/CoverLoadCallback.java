/*
 * Receives an item's loaded cover bitmap together with its view.
 */
package com.qd.smreader.bookshelf.cover;

import android.graphics.Bitmap;
import android.view.View;

public interface CoverLoadCallback
{
	public abstract void onCoverLoaded(BookItem item, View view, Bitmap icon);
}
