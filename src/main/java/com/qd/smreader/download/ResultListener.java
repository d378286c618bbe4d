/*
 * Handles a session's error event. A nonzero code is reported as a ProcessError with its exception
 * and logged; code 0 reports nothing. In every case it then resets the owner's attempts and, when
 * closeOnFinish is true, closes the session.
 */
package com.qd.smreader.download;

import com.nd.net.download.OnErrorListener;
import com.qd.smreaderlib.util.Logger;

final class ResultListener
    implements OnErrorListener
{

    @Override
    public final void onError(int sessionId, int errorCode, Exception exception)
    {
        if (errorCode != 0)
        {
            if (callback != null)
                callback.onError(errorCode, ErrorStage.ProcessError, exception);
            Logger.debug((new StringBuilder("sessionId = ")).append(sessionId).append(", errorCode = ").append(errorCode).toString());
            Logger.error(exception);
        }
        if (resetOnFinish)
            owner.resetAttempts();
        if (closeOnFinish)
            DownloadFactory.closeSession(sessionId);
    }

    ResultListener(DownloadRequest downloadrequest, DownloadCallback downloadcallback, boolean flag)
    {
        owner = downloadrequest;
        handle = null;
        callback = downloadcallback;
        // resetOnFinish is fixed at true, so only the flag argument differs between instances.
        resetOnFinish = true;
        closeOnFinish = flag;
    }

    final DownloadRequest owner;
    private final TaskHandle handle;
    private final DownloadCallback callback;
    private final boolean resetOnFinish;
    private final boolean closeOnFinish;
}
