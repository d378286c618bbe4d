/*
 * Runnable that gets a Tencent instance through QqShare.getQqApi when it runs and passes the
 * prepared Bundle and listener to shareToQzone. QqShare posts it to the main looper.
 */
package com.qd.smreader.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

final class QZoneShareRunnable implements Runnable {

    private final Activity activity;
    private final Bundle params;
    private final IUiListener listener;

    QZoneShareRunnable(Activity activity, Bundle params, IUiListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void run() {
        QqShare.getQqApi(activity).shareToQzone(activity, params, listener);
    }
}
