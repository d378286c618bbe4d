package com.qd.smreader.zone;

import android.os.RemoteException;

import com.qd.smreader.common.ServiceController;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.download.DownloadManagerService;
import com.qd.smreader.download.DownloadServiceConnection;
import com.qd.smreaderlib.util.Logger;

/**
 * Passes the pending download to the service when the binding completes, then lets the binding go.
 */
final class DownloadServiceBinder extends DownloadServiceConnection {

	final DownloadAnimHelper owner;
	
	DownloadServiceBinder(DownloadAnimHelper owner) {
		this.owner = owner;
	}
	
    @Override
    public void onBound() {
        try {

            // With no pending download, the binding is released without adding a task.
            if (owner.downloadData != null) {
                getService().addDownloadTask(owner.downloadData);
            }

            // Release the binding once the pending task has been handed over; stop the service when nothing is downloading
            if (owner.downloading) {
                ServiceController.getInstance().unbindAndStop(owner.activity.getApplication(),
                        DownloadManagerService.class,
                        owner.serviceConnection, !DownloadDataManager.hasActiveDownloads()
                );
                owner.downloading = false;
            }

        } catch (RemoteException e) {
            // After a RemoteException, the binding is released and downloading is reset so new downloads are not blocked.
            Logger.e(e);
            if (owner.downloading) {
                ServiceController.getInstance().unbindAndStop(owner.activity.getApplication(),
                        DownloadManagerService.class,
                        owner.serviceConnection, !DownloadDataManager.hasActiveDownloads()
                );
                owner.downloading = false;
            }
        }

    }
}
