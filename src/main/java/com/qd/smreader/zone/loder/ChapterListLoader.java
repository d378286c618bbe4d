package com.qd.smreader.zone.loder;

import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * Downloads the chapters of the list from the one last read to the end.
 */
public final class ChapterListLoader extends OnlineLoader {
	public ChapterListLoader(String bookId, String bookName) {
		super(bookId, bookName);
	}

	@Override
	protected final boolean accept(ChapterInfo chapter, int index) {
		return index >= lastReadIndex;
	}
}
