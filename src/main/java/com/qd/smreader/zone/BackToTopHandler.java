/*
 * Swaps the title between a "back to top" hint and the saved title. Message 1 shows the hint and
 * schedules message 2 three seconds later. Message 2 restores the title and clears
 * hasPendingMessage.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.R;

final class BackToTopHandler extends Handler {

	final StyleActivity activity;
	
	BackToTopHandler(StyleActivity activity) {
		this.activity = activity;
	}

	
	// 1 shows the "back to top" hint in the title, 2 restores the original title
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The hint is shown only when the list has rows to scroll back over.
			if (activity.styleLayout.getListView() != null &&
					activity.styleLayout.getListView().getChildCount() > 0) {
				// The real title is saved once, before the hint first overwrites it; an already
				// shown hint is left as is.
				if (!activity.getResources().getString(R.string.back_to_top).equals(
				    		activity.titleView.getText().toString())) {
				    	if (activity.title == null) {
				    		activity.title = activity.titleView.getText().toString();
				    	}
				    	activity.titleView.setText(R.string.back_to_top);
				}
		        this.sendMessageDelayed(activity.handler.obtainMessage(2), 3000);
		        activity.hasPendingMessage = true;				
			}
			break;
		case 2:
			activity.setTitleText(activity.title);
			activity.hasPendingMessage = false;
			break;
		default:
			break;
		}
	}
	
}
