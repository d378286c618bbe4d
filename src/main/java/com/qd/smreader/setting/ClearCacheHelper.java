package com.qd.smreader.setting;

/**
 * Clears the cache off the main thread.
 */
final class ClearCacheHelper {
    final ClearCacheActivity activity;

    ClearCacheHelper(ClearCacheActivity activity) {
        this.activity = activity;
    }

    void start() {
        new Thread(new CacheClearRunnable(this)).start();
    }
}
