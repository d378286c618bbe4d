/*
 * Checks a session's HTTP status and logs every status. A 4xx or 5xx goes to the callback as an
 * HttpStatus error carrying the status. A 2xx, or any other status, makes no callback call.
 */
package com.qd.smreader.download;

import android.content.Context;

import com.qd.smreaderlib.util.Logger;

final class HttpStatusTask extends HttpTask
{

    @Override
    public final void onHttpStatus(int i, int j)
    {
        Logger.debug((new StringBuilder("sessionId=")).append(i).append(",").append("httpStatus=").append(j).toString());
        if (j < 200 || j >= 300 || callback == null)
        {
            // For example, 404 / 100 is 4 and 503 / 100 is 5, so both are reported, while 302
            // gives 3 and is only logged.
            if (j / 100 == 4 || j / 100 == 5)
            {
                if (callback != null)
                    callback.onError(j, ErrorStage.HttpStatus, null);
            } else
            {
                Logger.debug((new StringBuilder("sessionId = ")).append(i).append(", httpStatus = ").append(j).toString());
                return;
            }
        }
    }

    HttpStatusTask(DownloadRequest downloadrequest, Context context, String s, DownloadCallback downloadcallback)
    {
        super(context, s);
        owner = downloadrequest;
        callback = downloadcallback;
    }

    private final DownloadCallback callback;
    final DownloadRequest owner;
}
