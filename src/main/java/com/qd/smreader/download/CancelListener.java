/*
 * Reacts to a cancelled session by reporting a ProcessCancel error with code 0 to the callback, if
 * there is one. It then resets the owning request's attempt count, even when there is no callback.
 */
package com.qd.smreader.download;

import com.nd.net.download.OnCancelListener;

final class CancelListener
    implements OnCancelListener
{

    @Override
    public final void onCancel(int i)
    {
        if (callback != null)
            callback.onError(0, ErrorStage.ProcessCancel, null);
        owner.resetAttempts();
    }

    CancelListener(DownloadRequest downloadrequest, DownloadCallback downloadcallback)
    {
        owner = downloadrequest;
        callback = downloadcallback;
        handle = null;
    }

    final DownloadRequest owner;
    private final DownloadCallback callback;
    private final TaskHandle handle;
}
