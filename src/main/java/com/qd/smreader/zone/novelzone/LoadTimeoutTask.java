package com.qd.smreader.zone.novelzone;

import java.util.TimerTask;

/**
 * Gives up on a catalogue page that has not come after 30 seconds.
 */
final class LoadTimeoutTask extends TimerTask {
	private final ROChapterActivity activity;

	LoadTimeoutTask(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.busy && activity.resultHandler != null) {
			activity.resultHandler.sendEmptyMessage(1);
		}
	}
}
