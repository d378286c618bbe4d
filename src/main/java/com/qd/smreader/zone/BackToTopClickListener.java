/*
 * Tapping scrolls the list to its first row, restores the saved title and cancels the delayed
 * restore that BackToTopHandler scheduled.
 */
package com.qd.smreader.zone;

import android.view.View;

final class BackToTopClickListener implements View.OnClickListener {

	final StyleActivity activity;
	
	BackToTopClickListener(StyleActivity activity) {
		this.activity = activity;
	}
	
    @Override

    public void onClick(View v) {
        activity.styleLayout.getListView().setSelection(0);
        // Saves the current text first, so the title is never set to null.
        if (activity.title == null) {
        	activity.title = activity.titleView.getText().toString();
        }
        activity.titleView.setText(activity.title);
        activity.handler.removeMessages(2);
        activity.hasPendingMessage = false;
    }
}
