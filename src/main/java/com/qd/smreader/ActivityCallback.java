/*
 * Interface with two hooks, one called on show and one on hide.
 */
package com.qd.smreader;

public interface ActivityCallback {
	public void onShow();

	public void onHide();
}
