package com.qd.smreader.zone.account;

import android.os.Message;

import com.qd.smreader.common.view.IndexCallback;
import com.qd.smreader.util.DisplayUtil;

final class InputInviteNumberScrollListener implements IndexCallback {
    final InputInviteNumberActivity activity;

    InputInviteNumberScrollListener(InputInviteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(int newHeight, int previousHeight) {
        // The layout shrank by more than 180dp: the keyboard came up (message 3).
        if (previousHeight - newHeight > DisplayUtil.dipToPx(180.0f) && activity.uiHandler != null) {
            Message message = new Message();
            message.what = 3;
            message.arg1 = newHeight;
            activity.uiHandler.sendMessage(message);
        }
    }
}
