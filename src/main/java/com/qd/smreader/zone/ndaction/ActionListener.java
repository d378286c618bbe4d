/*
 * Empty start, stop and message callbacks, so an override needs only the hooks it uses.
 */
package com.qd.smreader.zone.ndaction;

public class ActionListener {
	public void onMessage(Object message) {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
