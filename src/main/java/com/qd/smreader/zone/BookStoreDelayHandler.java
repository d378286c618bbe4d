/*
 * Reacts to any message, whatever its what value, by showing signIcon when it exists and starting
 * the sign animation.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BookStoreDelayHandler extends Handler {

	final BookStoreActivity activity;
	
	BookStoreDelayHandler(BookStoreActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage( Message msg ) {
        if (activity.signIcon != null) {
            activity.signIcon.setVisibility(View.VISIBLE);
        }
        activity.startSignAnimation();
    }

}
