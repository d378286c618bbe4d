/*
 * Callback that receives an index when it changes; PagerPageListener reports selected pages
 * through it.
 */
package com.qd.smreader.common.view;

public interface PageIndexListener {

	void onIndexChanged(int index);
}
