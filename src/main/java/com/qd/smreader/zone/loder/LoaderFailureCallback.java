package com.qd.smreader.zone.loder;

/**
 * Told when the purchase dialog is cancelled.
 */
public interface LoaderFailureCallback {
	void onFailure();
}
