/*
 * Prepares the cover for one shelf item, then hands the item back to its controller through
 * loadHandler, which performs the load on that handler's thread. A book file needs a cached cover
 * or a freshly extracted one, or nothing is posted. A directory gets its folder cover rebuilt from
 * the book files it holds, or deleted when it holds none.
 */
package com.qd.smreader.bookshelf.cover;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.CoverLoader;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.ArrayList;

final class CoverLoadTask implements Runnable
{
	final com.qd.smreader.bookshelf.cover.BookshelfController owner;
	private final File file;
	private final BookItem item;
	private final View view;
	private final CoverLoadCallback callback;

	CoverLoadTask(BookshelfController controller, File file, BookItem item, View view, CoverLoadCallback callback)
	{
		super();
		owner = controller;
		this.file = file;
		this.item = item;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		File target;
		target = file;
		try
		{
			if (target != null)
			{
				if (!file.isDirectory())
				{
					CoverLoader.getInstance();
					// If extraction fails, the task ends without posting, so the callback is never
					// reached for that item.
					if (!CoverLoader.isCoverCached(file.getAbsolutePath())
							&& !CoverLoader.getInstance().extractCover(file.getAbsolutePath()))
						return;
				}
				if (file.isDirectory())
				{
					com.qd.smreader.bookshelf.cover.BookshelfController controller = owner;
					String path = file.getAbsolutePath();
					if (!TextUtils.isEmpty(path))
					{
						File folder = new File(path);
						ArrayList<File> files = BookFileUtils.listBookFiles(folder);
						boolean empty;
						// A null list and an empty list both count as empty.
						if (files == null || files.size() <= 0 || files.size() == 0)
							empty = true;
						else
							empty = false;
						if (empty)
						{
							// an empty folder drops its stale cover image
							CoverLoader loader = CoverLoader.getInstance();
							String coverPath = loader.getFolderCoverPath(folder, files, true);
							if (!TextUtils.isEmpty(coverPath))
							{
								File coverFile = new File(coverPath);
								if (coverFile.exists())
									coverFile.delete();
							}
						}
						else
						{
							CoverLoader loader = CoverLoader.getInstance();
							File folderFile = new File(path);
							loader.buildFolderCover(folderFile, files, false);
						}
					}
				}
				// Message what 0 carries the item, view and callback, and a 10 ms sleep follows
				// each post. Any Throwable, including an interrupted sleep, is logged rather than
				// thrown.
				LoadRequest request = new LoadRequest(owner);
				request.item = item;
				request.view = view;
				request.callback = callback;
				owner.loadHandler.sendMessage(owner.loadHandler.obtainMessage(0, request));
				Thread.sleep(10L);
			}
		}
		catch (Throwable throwable)
		{
			Logger.e(throwable);
		}

	}
}
