package com.qd.smreader.zone.novelzone;

/**
 * Reloads the bought chapters from the server, then the current catalogue page.
 */
final class RefreshTask implements Runnable {
	private final ROChapterActivity activity;

	RefreshTask(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ROChapterActivity.markForceRefresh(activity);
		activity.loadPaidChapters();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ROChapterActivity.requestChapterForTurning(activity, activity.bookId, activity.siteId, activity.currentChapter);
			}
		});
	}
}
