package com.qd.smreader.mission.exchange;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.zone.StyleActivity;

/**
 * After a successful exchange the style page is loaded again, so it shows the new balance.
 */
final class ExchangeSuccessTask implements Runnable {
    final ExchangeConfirmCallback callback;
    private final BaseActivity activity;

    ExchangeSuccessTask(ExchangeConfirmCallback callback, BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity instanceof StyleActivity && !activity.isFinishing()) {
            ((StyleActivity) activity).onStateChanged(false, true, true);
        }
    }
}
