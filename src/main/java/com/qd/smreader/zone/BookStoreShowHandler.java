/*
 * On any message, shows missionIcon and starts the mission animation; unlike the sign handler, it
 * does not check missionIcon for null.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BookStoreShowHandler extends Handler {

	final BookStoreActivity activity;
	
	BookStoreShowHandler(BookStoreActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage( Message msg ) {
        activity.missionIcon.setVisibility(View.VISIBLE);
        activity.startMissionAnimation();
    }
}
