package com.elvedor.android.app;

import com.elvedor.android.protocol.callback.LoginInfoListener;

class LoadingResponseListener implements LoginInfoListener {
    final LoadingActivity activity;

    LoadingResponseListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.loginInfo = result;
        long l = System.currentTimeMillis();
        l = l - activity.startTime;
        // Keep the loading screen up for at least two seconds
        if (l < 2000L) {
            // An answer after 500 ms waits 1500 ms more. An answer after 2500 ms is posted at
            // once.
            l = 2000L - l;
        } else {
            l = 0;
        }
        // Message 3 runs handleLoginResult on the handler.
        activity.handler.sendEmptyMessageDelayed(3, l);
    }
}
