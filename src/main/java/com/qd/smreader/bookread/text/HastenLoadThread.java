package com.qd.smreader.bookread.text;

import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.RequestUrgeInfoNdData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;

import java.io.InputStream;

/**
 * Loads the urge information of the book off the UI thread: message 0 to the UI handler when the
 * server answered with success, otherwise message 0 to the retry handler.
 */
final class HastenLoadThread extends Thread {
    final HastenActivity activity;

    HastenLoadThread(HastenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean ok = false;
        try {
            String url = UrlBuilder.buildUrl(activity.getActionUrl() + "&restype=" + activity.resType + "&resid="
                    + activity.bookId);
            InputStream stream = DownloadManager.create(HttpMethod.get).getInputStream(url);
            if (stream != null) {
                activity.urgeInfo = new RequestUrgeInfoNdData(NdDataHelper.readBytes(stream));
                ok = activity.urgeInfo.resultState == 10000;
            }
        } catch (Exception e) {
            ok = false;
        }
        if (ok) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.retryHandler.sendEmptyMessage(0);
        }
    }
}
