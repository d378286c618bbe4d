/*
 * Passes each status update from a session to the callback's onStatus, dropping the session id.
 * Without a callback the update is ignored.
 */
package com.qd.smreader.download;

import com.nd.net.download.OnStatusListener;

final class StatusListener
    implements OnStatusListener
{

    @Override
    public final void onStatus(int sessionId, int status)
    {
        if (callback != null)
            callback.onStatus(status);
    }

    StatusListener(DownloadRequest downloadrequest, DownloadCallback downloadcallback)
    {
        owner = downloadrequest;
        handle = null;
        callback = downloadcallback;
    }

    final DownloadRequest owner;
    private final TaskHandle handle;
    private final DownloadCallback callback;
}
