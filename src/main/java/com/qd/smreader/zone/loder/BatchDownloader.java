package com.qd.smreader.zone.loder;

import com.qd.smreader.zone.novelzone.ChapterInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads the next chapters from the start of its range: as many as the offer's typevalue says
 * (10 when it says nothing). It remembers the first chapter it got, to open it afterwards.
 */
public final class BatchDownloader extends OnlineLoader {
	private static final Pattern COUNT = Pattern.compile("typevalue=([0-9]+)");

	private boolean rangeValid;
	private int loadedChapter = -1;

	public BatchDownloader(String bookId, String bookName) {
		super(bookId, bookName);
	}

	public final void setRangeValid(boolean rangeValid) {
		this.rangeValid = rangeValid;
	}

	public final int getLoadedChapter() {
		return loadedChapter;
	}

	private int getBatchSize() {
		if (query != null) {
			Matcher matcher = COUNT.matcher(query);
			if (matcher.find()) {
				try {
					return Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException e) {
					return 10;
				}
			}
		}
		return 10;
	}

	@Override
	protected final boolean accept(ChapterInfo chapter, int index) {
		int first = rangeValid ? lastReadIndex : lastReadIndex + 1;
		return index >= first && index < first + getBatchSize();
	}

	@Override
	protected final void onChapterReady(int index) {
		if (loadedChapter < 0) {
			loadedChapter = index;
		}
	}
}
