/*
 * Maps message codes to name-screen actions: 1 finishes the activity, 3 shows the keyboard and 4
 * hides it. Any other code goes to the base Handler.
 */
package com.qd.smreader.zone.account;

import android.os.Handler;
import android.os.Message;

final class EditNameMessageHandler extends Handler {

    final EditNameActivity activity;

    EditNameMessageHandler(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Code 1 calls finish directly, and no result is set here.
                activity.finish();
                break;
            case 3:
                activity.showKeyboard();
                break;
            case 4:
                activity.hideKeyboard();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
