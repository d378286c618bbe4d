package com.qd.smreader.bookshelf;

import android.os.RemoteException;

import com.qd.smreader.download.DownloadServiceConnection;
import com.qd.smreaderlib.util.Logger;

/**
 * The shelf's binding to the download service: once bound, the shelf can pause, resume and delete
 * its downloads, and hears their progress.
 */
final class ShelfDownloadConnection extends DownloadServiceConnection {
    final BookShelfActivity activity;

    ShelfDownloadConnection(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBound() {
        activity.downloadService = getService();
        if (activity.listAdapter != null) {
            activity.listAdapter.setDownloadService(activity.downloadService);
        }
        try {
            activity.downloadService.registerClient(activity.downloadStateListener);
        } catch (RemoteException e) {
            Logger.e(e);
        }
    }
}
