package com.qd.smreader.share;

/**
 * Told how a share ended: done, cancelled, or failed with an error code.
 */
public interface ShareCallback {
    void onComplete();

    void onCancel();

    void onError(int errorCode);
}
