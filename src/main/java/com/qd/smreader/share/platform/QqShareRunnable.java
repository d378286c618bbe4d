package com.qd.smreader.share.platform;

import android.app.Activity;
import android.os.Bundle;

/**
 * Performs the QQ share with the prepared bundle, building a fresh API object from the activity on
 * each run.
 */
final class QqShareRunnable implements Runnable {

    private final Activity activity;
    private final Bundle params;
    private final com.tencent.tauth.b_2 listener;

    QqShareRunnable(Activity activity, Bundle params, com.tencent.tauth.b_2 listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void run() {
        QqShare.getQqApi(activity).a(activity, params, listener);
    }
}
