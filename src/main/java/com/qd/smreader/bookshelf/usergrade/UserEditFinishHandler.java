/*
 * Handler for UserEditActivity that finishes the activity on message 0 and passes any other
 * message to the base Handler, whose handleMessage does nothing.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;

final class UserEditFinishHandler extends Handler {
    final UserEditActivity activity;

    UserEditFinishHandler(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.finish();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
