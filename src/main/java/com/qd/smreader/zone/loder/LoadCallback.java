package com.qd.smreader.zone.loder;

/**
 * Told once a loader result has been handled.
 */
public interface LoadCallback {
	void onComplete();
}
