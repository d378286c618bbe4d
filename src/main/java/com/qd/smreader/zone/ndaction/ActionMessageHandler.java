/*
 * Android Handler that turns message codes into listener calls: 3101 calls onStart, 3102 calls
 * onStop, and 3100 passes msg.obj to onMessage. Any other code goes to the base Handler.
 */
package com.qd.smreader.zone.ndaction;

import android.os.Handler;
import android.os.Message;

public final class ActionMessageHandler extends Handler {
	private ActionListener listener;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		    case 3101:
			    // A message that arrives before setListener, or after the listener is set to null,
			    // is dropped without a call.
			    if (listener != null) {
				    listener.onStart();
			    }
			    break;
		    case 3102:
			    if (listener != null) {
				    listener.onStop();
			    }
			    break;
		    case 3100:
			    if (listener != null) {
				    listener.onMessage(msg.obj);
			    }
			    break;
			default:
			    super.handleMessage(msg);
			    break;
		}
	}

	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}
}
