package com.qd.smreader.zone.loder;

/**
 * Told when the user stops the running download.
 */
public interface LoadErrorListener {
	void onLoadError();
}
