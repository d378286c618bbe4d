package com.qd.smreader.common.view;

import android.content.DialogInterface;

final class PushReadDismissListener implements DialogInterface.OnDismissListener {
    final GlobalPushReadView view;

    PushReadDismissListener(GlobalPushReadView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.view.setDismissed(true);
        // sendEmptyMessage queues message 1, so the handler runs after setDismissed has
        // returned.
        this.view.handler.sendEmptyMessage(1);
    }
}
