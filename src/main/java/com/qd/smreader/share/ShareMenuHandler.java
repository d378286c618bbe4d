/*
 * Handler for the share menu activity: message 0 shows the activity's dialog if one exists, and
 * any other message gets the default Handler handling.
 */
package com.qd.smreader.share;

import android.os.Handler;
import android.os.Message;

final class ShareMenuHandler extends Handler {
	final ShareMenuActivity activity;

	ShareMenuHandler(ShareMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				if (activity.dialog != null) {
					activity.dialog.show();
				}
				break;
			}
			default: {
				super.handleMessage(msg);
				break;
			}
		}
	}
}
