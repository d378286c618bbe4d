package com.qd.smreader.bookread.text;

/**
 * Hears how a recommendation load goes; called on the UI thread.
 */
interface RecommendCallback {
    void onStart();

    void onSuccess(RecommendResult result);

    void onFailure();
}
