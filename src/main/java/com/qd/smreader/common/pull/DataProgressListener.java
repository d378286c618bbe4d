/*
 * Records the session id reported during fetchAndNotify's download in owner.progress, so that
 * cancelPending can reset that session.
 */
package com.qd.smreader.common.pull;

import com.qd.smreader.download.ProgressCallback;

final class DataProgressListener implements ProgressCallback {

    final NdDataHandler owner;

    DataProgressListener(NdDataHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onProgress(int sessionId) {
        owner.progress = sessionId;
    }
}
