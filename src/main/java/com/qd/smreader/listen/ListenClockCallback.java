/*
 * Callback through which the sleep timer reports the remaining time as text, and its end.
 */
package com.qd.smreader.listen;

public interface ListenClockCallback {
	public void showRemaining(String time, boolean running);

	public void onFinished();
}
