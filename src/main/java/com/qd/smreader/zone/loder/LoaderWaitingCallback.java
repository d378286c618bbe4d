package com.qd.smreader.zone.loder;

/**
 * Told when the auto-pay box of the purchase dialog changes.
 */
public interface LoaderWaitingCallback {
	void onWaiting(boolean checked);
}
