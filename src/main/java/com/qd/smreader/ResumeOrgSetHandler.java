package com.qd.smreader;

import android.os.Handler;
import android.os.Message;

/**
 * Gives the screen settings back to the system a little after the screen paused; the message
 * carries whether the power service was bound.
 */
final class ResumeOrgSetHandler extends Handler {
    final BaseActivity activity;

    ResumeOrgSetHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof ActivityFlagHolder) {
            ActivityFlagHolder holder = (ActivityFlagHolder) msg.obj;
            holder.activity.resumeOrgSet(holder.enabled);
        }
    }
}
