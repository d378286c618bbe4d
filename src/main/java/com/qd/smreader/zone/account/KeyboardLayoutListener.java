/*
 * When a reported vertical value grows by more than 180 dp between two reports, posts message 3 to
 * the activity's uiHandler with the old value in arg1. CheckPhoneHandler answers that message by
 * calling onWaitTimeout.
 */
package com.qd.smreader.zone.account;

import android.os.Message;

import com.qd.smreader.common.view.IndexCallback;
import com.qd.smreader.util.DisplayUtil;

/**
 * CheckPhoneNumberActivity - 虚拟键盘状态变更回调
 */
final class KeyboardLayoutListener implements IndexCallback {

    private final CheckPhoneNumberActivity activity;

    KeyboardLayoutListener(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onValueChanged(int oldY, int newY) {

        // Shrinking values and growth of 180 dp or less send nothing.
        if (newY - oldY > DisplayUtil.dipToPx(180.0F)) {
            // No message is sent while uiHandler is null.
            if (activity.uiHandler != null) {
                Message m = new Message();
                m.what = 3;
                m.arg1 = oldY;
                activity.uiHandler.sendMessage(m);
            }
        }
    }
}
