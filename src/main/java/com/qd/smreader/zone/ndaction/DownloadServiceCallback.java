/*
 * Service connection that, once bound to the download manager service, hands it the stored
 * DownloadData to download. A RemoteException from that call is logged, and the download is not
 * attempted again here.
 */
package com.qd.smreader.zone.ndaction;

import android.os.RemoteException;

import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadServiceConnection;
import com.qd.smreaderlib.util.Logger;

final class DownloadServiceCallback extends DownloadServiceConnection {

    final DownloadChoiceListener listener;
    private final DownloadData data;

    DownloadServiceCallback(DownloadChoiceListener downloadchoicelistener, DownloadData downloaddata)
    {
        super();
        listener = downloadchoicelistener;
        data = downloaddata;
    }

    @Override
    public final void onBound()
    {
        try
        {
            getService().download(data);
        }
        catch(RemoteException remoteexception)
        {
            Logger.error(remoteexception);
        }
    }
}
