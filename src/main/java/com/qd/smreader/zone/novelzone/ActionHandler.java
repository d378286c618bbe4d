package com.qd.smreader.zone.novelzone;

/**
 * Told when the download indicator of a chapter row is tapped.
 */
public interface ActionHandler {
	void onAction();
}
