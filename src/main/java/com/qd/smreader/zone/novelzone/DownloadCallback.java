/*
 * Load callback that posts an empty message 4300 to ChapterMessageHandler when loading completes.
 */
package com.qd.smreader.zone.novelzone;

import com.qd.smreader.zone.loder.LoadCallback;

final class DownloadCallback implements LoadCallback {
	
	final ChapterMessageHandler handler;

    DownloadCallback(ChapterMessageHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onComplete() {
		handler.sendEmptyMessage(4300);
	}
}
