/*
 * Turns a session's connect result into callback calls. Status 0 passes the session id to
 * onConnected. Any other status is logged and reported as a BuildConnection error that carries
 * that status as its code.
 */
package com.qd.smreader.download;

import com.nd.net.download.OnConnectListener;
import com.qd.smreaderlib.util.Logger;

final class ConnectListener
    implements OnConnectListener
{

    @Override
    public final void onConnect(int i, int j)
    {
        if (j == 0)
        {
            if (callback != null)
                callback.onConnected(i);
        } else
        {
            Logger.debug((new StringBuilder("sessionId = ")).append(i).append(", connectStatus = ").append(j).toString());
            if (callback != null)
                callback.onError(j, ErrorStage.BuildConnection, null);
            return;
        }
    }

    ConnectListener(DownloadRequest downloadrequest, DownloadCallback downloadcallback)
    {
        owner = downloadrequest;
        callback = downloadcallback;
    }

    private final DownloadCallback callback;
    final DownloadRequest owner;
}
