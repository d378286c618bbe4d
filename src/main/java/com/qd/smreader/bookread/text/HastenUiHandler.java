package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

/** Shows the urge panel once its information has loaded. */
final class HastenUiHandler extends Handler {
    final HastenActivity activity;

    HastenUiHandler(HastenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            activity.showUrgeInfo();
        }
    }
}
