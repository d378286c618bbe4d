/*
 * Runnable form of the same handleBack(true) call, for posting to a thread or handler.
 */
package com.qd.smreader.share;

final class WeiboDialogLoadRunnable implements Runnable {
    final WeiboDialog dialog;

    WeiboDialogLoadRunnable(WeiboDialog weiboDialog) {
        dialog = weiboDialog;
    }

    public final void run() {
        dialog.handleBack(true);
    }
}
