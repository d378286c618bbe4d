/*
 * Ends a session. With code 0 it passes the stored input and the collected text to onComplete; any
 * other code is reported as a ProcessComplete error with that code. In both cases, with or without
 * a callback, it then resets the owner's attempts and closes the session.
 */
package com.qd.smreader.download;

import com.nd.net.download.OnCompleteListener;

final class ProcessListener
    implements OnCompleteListener
{

    @Override
    public final void onComplete(int sessionId, int code)
    {
        if (callback != null)
            if (code == 0)
                callback.onComplete(input, sb.toString());
            else
                callback.onError(code, ErrorStage.ProcessComplete, null);
        owner.resetAttempts();
        DownloadFactory.closeSession(sessionId);
    }

    ProcessListener(DownloadRequest downloadrequest, DownloadCallback downloadcallback, Object obj, StringBuilder stringbuilder)
    {
        owner = downloadrequest;
        handle = null;
        callback = downloadcallback;
        input = obj;
        sb = stringbuilder;
    }

    final DownloadRequest owner;
    private final TaskHandle handle;
    private final DownloadCallback callback;
    private final Object input;
    private final StringBuilder sb;
}
