package com.qd.smreader.mission.exchange;

import android.view.View;

/**
 * The title bar's back button closes the exchange screen.
 */
final class HelpClickListener implements View.OnClickListener {
    final ExchangeCashActivity activity;

    HelpClickListener(ExchangeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
