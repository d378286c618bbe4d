/*
 * Records the session id reported during a fetchWithPostBody POST in owner.progress, so that
 * cancelPending can reset that session.
 */
package com.qd.smreader.common.pull;

import com.qd.smreader.download.ProgressCallback;

/**
 * POST 请求的进度回调
 */
final class BgProgressListener implements ProgressCallback {

    final NdDataHandler owner;

    BgProgressListener(NdDataHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onProgress(int sessionId) {
        owner.progress = sessionId;
    }
}
