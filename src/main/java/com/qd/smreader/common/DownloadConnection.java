package com.qd.smreader.common;

import com.qd.smreader.download.DownloadServiceConnection;

/**
 * Hands the download service to DownloadAppDialogActivity once it is bound.
 */
final class DownloadConnection extends DownloadServiceConnection {
    final DownloadAppDialogActivity activity;

    DownloadConnection(DownloadAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBound() {
        activity.downloadController = getService();
    }
}
