/*
 * Routes message 121212, posted with a delay by showSplashImage, to finishSplash. Other messages
 * get the default Handler handling.
 */
package com.qd.smreader.home;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

    final SplashAdManager manager;

    SplashHandler(SplashAdManager manager) {

        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 121212:
            manager.finishSplash();
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
