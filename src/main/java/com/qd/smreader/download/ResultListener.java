package com.qd.smreader.download;

import com.nd.net.download.OnErrorListener;
import com.qd.smreaderlib.util.Logger;

final class ResultListener
    implements OnErrorListener
{

    @Override
    public final void onError(int i, int j, Exception exception)
    {
        if (handle != null);
        // Code 0 is not reported to the callback. Attempts are always reset, since resetOnFinish
        // is fixed at true.
        if (j != 0)
        {
            if (callback != null)
                callback.onError(j, ErrorStage.ProcessError, exception);
            Logger.debug((new StringBuilder("sessionId = ")).append(i).append(", errorCode = ").append(j).toString());
            Logger.error(exception);
        }
        if (resetOnFinish)
            owner.resetAttempts();
        // Only listeners built with the flag set close the session.
        if (closeOnFinish)
            DownloadFactory.closeSession(i);
    }

    ResultListener(DownloadRequest downloadrequest, DownloadCallback downloadcallback, boolean flag)
    {
        owner = downloadrequest;
        handle = null;
        callback = downloadcallback;
        resetOnFinish = true;
        closeOnFinish = flag;
    }

    final DownloadRequest owner;
    private final TaskHandle handle;
    private final DownloadCallback callback;
    private final boolean resetOnFinish;
    private final boolean closeOnFinish;
}
