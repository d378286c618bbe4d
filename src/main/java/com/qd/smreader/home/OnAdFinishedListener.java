/*
 * Called by SplashAdManager.finishSplash, but only when the splash was skipped.
 */
package com.qd.smreader.home;

public interface OnAdFinishedListener {
    public void onFinished();
}
