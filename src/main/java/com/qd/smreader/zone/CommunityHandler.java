/*
 * Calls the activity's loadContent for every message, whatever its what code, on the thread whose
 * looper was current when this handler was created.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

final class CommunityHandler extends Handler {
    CommunityHandler(CommunityActivity communityactivity) {
        super();
        this.activity = communityactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.loadContent();
    }

    final CommunityActivity activity;
}
