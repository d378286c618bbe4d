package com.qd.smreader.zone.account;

import android.os.Handler;
import android.os.Message;

final class InputPhoneNumberMessageHandler extends Handler {
    final InputPhoneNumberActivity activity;

    InputPhoneNumberMessageHandler(InputPhoneNumberActivity activity) {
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
            InputPhoneNumberActivity.showInputAboveIme(activity);
            break;
        case 4:
            InputPhoneNumberActivity.markImeHidden(activity);
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
