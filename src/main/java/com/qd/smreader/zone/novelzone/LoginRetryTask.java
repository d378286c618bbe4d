package com.qd.smreader.zone.novelzone;

import com.qd.smreader.zone.loder.OnlineLoader;

/**
 * Starts again, once logged in, the download that needed the login.
 */
final class LoginRetryTask implements Runnable {
	private final ROChapterActivity activity;
	private final OnlineLoader task;

	LoginRetryTask(ROChapterActivity activity, OnlineLoader task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run() {
		activity.startLoader(task);
	}
}
