/*
 * Handler for the controller; message 0 replays SpeechPlayerListener.onEnd(null), which that
 * listener posts 300 ms after turning a page so that reading goes on from the new page.
 */
package com.qd.smreader.listen;

import android.os.Handler;
import android.os.Message;

final class ListenMessageHandler extends Handler {
	final ReaderListenController controller;

	ListenMessageHandler(ReaderListenController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				this.controller.playerListener.onEnd(null);
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}
}
