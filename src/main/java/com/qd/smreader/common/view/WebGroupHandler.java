/*
 * Runs WebGroup actions on the handler's thread: what 1123 reloads the web view if present, and
 * 1133 with a MotionEvent in obj replays that event through onInterceptTouchEvent.
 */
package com.qd.smreader.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

final class WebGroupHandler extends Handler {
	final WebGroup webGroup;

	WebGroupHandler(WebGroup webGroup) {
		this.webGroup = webGroup;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1123) {
			if (this.webGroup.webView != null) {
				this.webGroup.webView.reload();
			}
		} else if (msg.what == 1133 && msg.obj != null) {
			this.webGroup.onInterceptTouchEvent((MotionEvent) msg.obj);
		}
	}
}
