package com.qd.smreader.zone.loder;

import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * Downloads the whole book from the start of its range.
 */
public final class FullBookDownloader extends OnlineLoader {
	public FullBookDownloader(String bookId, String bookName) {
		super(bookId, bookName);
	}

	@Override
	protected final boolean accept(ChapterInfo chapter, int index) {
		return index >= lastReadIndex;
	}
}
