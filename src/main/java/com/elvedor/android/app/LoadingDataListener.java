package com.elvedor.android.app;

import com.elvedor.android.protocol.callback.PayInitListener;

class LoadingDataListener implements PayInitListener {
    final LoadingActivity activity;

    LoadingDataListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Stored before posting, so that message 1 (checkInitState) can read it.
        activity.initResult = result;
        long l = System.currentTimeMillis();
        l = l - activity.startTime;
        activity.handler.sendEmptyMessageDelayed(1, 0);
    }
}
