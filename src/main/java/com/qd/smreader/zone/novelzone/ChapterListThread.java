package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

/**
 * Fetches one page of the catalogue off the main thread and hands it to the screen.
 */
final class ChapterListThread extends Thread {
	private final ROChapterActivity activity;
	private final String url;
	private final String bookId;
	private final boolean forTurning;
	private final PageCursor cursor;
	private final int page;

	ChapterListThread(ROChapterActivity activity, String url, String bookId, boolean forTurning, PageCursor cursor, int page) {
		super("chapter list");
		this.activity = activity;
		this.url = url;
		this.bookId = bookId;
		this.forTurning = forTurning;
		this.cursor = cursor;
		this.page = page;
	}

	@Override
	public final void run() {
		// The catalogue is kept under the book name, or the id when there is none, so its
		// chapters are stored in the same folder the cache delete empties.
		String flag = TextUtils.isEmpty(activity.bookName) ? bookId : activity.bookName;
		ChapterInfo[] chapters = activity.chapterStore.getChapterPage(url, bookId, flag, null);
		ROChapterActivity.onChaptersLoaded(activity, chapters, forTurning, cursor, url, page);
	}
}
