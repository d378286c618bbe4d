/*
 * Result listener for a pull request that ignores successful results and, on failure, logs the
 * status code as a warning.
 */
package com.qd.smreader.common;

import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreaderlib.util.Logger;

final class PullErrorListener implements ResultListener {
    final PushAppDownloadService service;

    PullErrorListener(PushAppDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onPulled(int status, Object object, RequestParams params) {
    }

    @Override
    public final void onError(int status, int requestId, RequestParams params) {
        Logger.warn(Integer.valueOf(status));
    }
}
