/*
 * Callback run after a pay item's action ends and its dialog closes.
 */
package com.qd.smreader.zone.loder;

public interface DismissCallback {
	
	void onFinished();
}
