package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Runs once the keyboard has gone down (message 2): with text still typed beyond the "@name:"
 * prefix, it asks whether to leave (the dialog); otherwise, or once asked (message 3), it closes.
 */
final class CommentHideHandler extends Handler {
    final CommentActivity activity;

    CommentHideHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2 || activity.isFinishing()) {
            return;
        }
        String text = activity.contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && !activity.leaveConfirmed && !text.equals(activity.getUserPrefix())) {
            activity.leaveConfirmed = true;
            activity.showDialog(0);
        } else {
            activity.finish();
        }
    }
}
