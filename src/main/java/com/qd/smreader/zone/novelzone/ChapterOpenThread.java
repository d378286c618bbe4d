/*
 * Thread that runs the activity's openChapter for one list position, off the thread that starts
 * it.
 */
package com.qd.smreader.zone.novelzone;

final class ChapterOpenThread extends Thread {
	
	private final int position;
	final ROChapterActivity activity;
	
	ChapterOpenThread(ROChapterActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		activity.openChapter(position);
	}
}
