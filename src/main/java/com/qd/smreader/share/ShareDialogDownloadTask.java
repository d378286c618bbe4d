/*
 * Background job started by ShareDialogQqListener that passes the dialog activity's shareContent
 * to DownloadManager.request.
 */
package com.qd.smreader.share;

import com.qd.smreader.download.DownloadManager;

final class ShareDialogDownloadTask implements Runnable {
    final ShareDialogQqListener listener;

    ShareDialogDownloadTask(ShareDialogQqListener shareDialogQqListener) {
        listener = shareDialogQqListener;
    }

    public final void run() {
        DownloadManager.getInstance().request(listener.activity.shareContent);
    }
}
