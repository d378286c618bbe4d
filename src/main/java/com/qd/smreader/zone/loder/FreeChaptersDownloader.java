package com.qd.smreader.zone.loder;

import com.qd.smreader.zone.novelzone.ChapterInfo;

/**
 * Downloads every chapter of the book that is free to read.
 */
public final class FreeChaptersDownloader extends OnlineLoader {
	public FreeChaptersDownloader(String bookId, String bookName) {
		super(bookId, bookName);
	}

	@Override
	protected final boolean accept(ChapterInfo chapter, int index) {
		return !chapter.isChargeable() || chapter.getPrice() == 0;
	}
}
