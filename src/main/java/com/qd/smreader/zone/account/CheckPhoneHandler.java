/*
 * Runs CheckPhoneNumberActivity work on the handler's thread, chosen by message what. A value of 1
 * finishes the activity, 2 shows the keyboard on the code field, 3 calls onWaitTimeout and 4 calls
 * updateResendTimer.
 */
package com.qd.smreader.zone.account;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.util.DisplayUtil;

/**
 * CheckPhoneNumberActivity - 消息处理
 */
final class CheckPhoneHandler extends Handler {

    private final CheckPhoneNumberActivity activity;

    CheckPhoneHandler(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
        case 1:
            activity.finish();
            break;
        case 2:
            // codeInput may still be null, and in that case the keyboard request is skipped.
            if (activity.codeInput != null) {
                DisplayUtil.showKeyboard(activity.codeInput);
            }
            break;
        case 3:
            CheckPhoneNumberActivity.onWaitTimeout(activity);
            break;
        case 4:
            CheckPhoneNumberActivity.updateResendTimer(activity);
            break;
        // Any other code falls through to Handler's default handling.
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
