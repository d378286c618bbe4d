package com.elvedor.android.app;

/**
 * Runnable that makes the pay type activity refresh its pay types; PayTypeTokenCallback posts it
 * once a token has been stored.
 */
class PayTypeRefreshTask implements Runnable {
    final i91PayChoosePayTypeActivity activity;

    PayTypeRefreshTask(i91PayChoosePayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPayTypes();
    }
}
