/*
 * Consumes every touch on the root ad view by returning true, so touches never reach the views
 * underneath it.
 */
package com.qd.smreader.home;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {

    final SplashAdManager manager;

    AdTouchListener(SplashAdManager manager) {

        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
