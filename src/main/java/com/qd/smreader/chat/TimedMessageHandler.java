package com.qd.smreader.chat;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.BaseActivity;

/**
 * Tracks one request. What 0 starts it, 1 reports success and 2 reports failure or a timeout. The
 * waiting flag lets only the first outcome after a start reach the callback.
 */
public final class TimedMessageHandler extends Handler {
    public TimedMessageHandler(BaseActivity activity, ChatCallback callback) {
        waiting = false;
        this.activity = activity;
        this.callback = callback;
    }

    private BaseActivity activity;
    private ChatCallback callback;
    private boolean waiting;

    public final boolean isWaiting() {
        return waiting;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A new start drops any pending outcome or timeout left over from the previous
                // request.
                removeMessages(2);
                removeMessages(1);
                if (callback != null) {
                    callback.onStart(msg.obj);
                }
                waiting = true;
                // Fails with a timeout unless a result arrives within 15 seconds
                Message msgDelayed = new Message();
                msgDelayed.what = 2;
                msgDelayed.obj = msg.obj;
                sendMessageDelayed(msgDelayed, 15000L);
                return;

            case 1:
                removeMessages(0);
                removeMessages(2);
                if (waiting) {
                    if (activity != null) {
                        activity.hideWaiting();
                    }
                    if (callback != null) {
                        callback.onSuccess(msg.obj);
                    }
                    waiting = false;
                }
                return;

            case 2:
                // Also clears other queued 2 messages, so a later timeout can't report a second
                // failure.
                removeMessages(0);
                removeMessages(1);
                removeMessages(2);
                if (waiting) {
                    if (activity != null) {
                        activity.hideWaiting();
                    }
                    if (callback != null) {
                        callback.onFailure(msg.obj);
                    }
                    waiting = false;
                }
                return;
        }
        // Any other what value goes to the default Handler.
        super.handleMessage(msg);
    }
}
