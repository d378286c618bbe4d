package com.qd.smreader.zone.loder;

/**
 * Told when the purchase dialog is confirmed.
 */
public interface LoaderSuccessCallback {
	void onSuccess();
}
