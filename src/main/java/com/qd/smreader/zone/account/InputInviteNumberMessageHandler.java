package com.qd.smreader.zone.account;

import android.os.Handler;
import android.os.Message;

final class InputInviteNumberMessageHandler extends Handler {
    final InputInviteNumberActivity activity;

    InputInviteNumberMessageHandler(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1 closes the screen, 3 scrolls the input above the keyboard, 4 ends that scroll.
        switch (msg.what) {
        case 1:
            activity.finish();
            break;
        case 3:
            InputInviteNumberActivity.showInputAboveIme(activity);
            break;
        case 4:
            InputInviteNumberActivity.markImeHidden(activity);
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
