/*
 * Calls the dialog's handleBack(true) for every message, whatever its code or data.
 */
package com.qd.smreader.share;

import android.os.Handler;
import android.os.Message;

final class WeiboDialogLoadHandler extends Handler {
    final WeiboDialog dialog;

    WeiboDialogLoadHandler(WeiboDialog weiboDialog) {
        dialog = weiboDialog;
    }

    public final void handleMessage(Message message) {
        dialog.handleBack(true);
    }
}
