/*
 * Pairs a BaseActivity with a boolean flag that can be changed after construction.
 */
package com.qd.smreader;

final class ActivityFlagHolder {
	final BaseActivity activity;
	public boolean enabled;

	public ActivityFlagHolder(BaseActivity activity, boolean enabled) {
		this.activity = activity;
		this.enabled = enabled;
	}
}
