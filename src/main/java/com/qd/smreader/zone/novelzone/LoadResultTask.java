package com.qd.smreader.zone.novelzone;

/**
 * Starts the download the chapter menu asked for, off the main thread.
 */
final class LoadResultTask implements Runnable {
	private final ChapterLoaderCallback owner;
	private final int type;
	private final String query;
	private final ChapterRange range;

	LoadResultTask(ChapterLoaderCallback owner, int type, String query, ChapterRange range) {
		this.owner = owner;
		this.type = type;
		this.query = query;
		this.range = range;
	}

	@Override
	public final void run() {
		new ChapterLoadTask(owner, type, query == null ? "" : query, range).run();
	}
}
