package com.qd.smreader.zone.loder;

import com.qd.smreader.common.ResultMessage;

/**
 * Follows a chapter download. Every step has an empty default, so a screen overrides only what it
 * shows.
 */
public abstract class LoaderListener {
	public void onStatus(int code, String msg) {
	}

	public void onProgress(int loadedChapter) {
	}

	public void onLoaded(OnlineLoader loader, boolean loadLast, String currentChapter) {
	}

	public void onResult(ResultMessage message) {
	}

	public void onComplete(int loadedChapter) {
	}

	public void onFail() {
	}

	public void onCancel() {
	}
}
