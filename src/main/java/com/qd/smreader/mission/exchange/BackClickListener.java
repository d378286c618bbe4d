package com.qd.smreader.mission.exchange;

import android.view.View;

/**
 * The title bar's back button closes the exchange screen.
 */
final class BackClickListener implements View.OnClickListener {
    final ExchangeCashActivity activity;

    BackClickListener(ExchangeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
