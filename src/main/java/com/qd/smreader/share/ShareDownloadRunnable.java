/*
 * Runnable that asks the DownloadManager singleton to request the activity's shareContent, reading
 * that field when run executes rather than when the runnable is built.
 */
package com.qd.smreader.share;

import com.qd.smreader.download.DownloadManager;

final class ShareDownloadRunnable implements Runnable {

    final ShareDialogActivity activity;

    ShareDownloadRunnable(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DownloadManager.getInstance().request(activity.shareContent);
    }
}
