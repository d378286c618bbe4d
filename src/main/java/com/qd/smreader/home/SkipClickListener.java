/*
 * Skip button handler. skip() runs first so that finishSplash hides the container, frees the ad
 * image and notifies the listener.
 */
package com.qd.smreader.home;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {

    final SplashAdManager manager;

    SkipClickListener(SplashAdManager manager) {

        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.skip();
        manager.finishSplash();
    }
}
