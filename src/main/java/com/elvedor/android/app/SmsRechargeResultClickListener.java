package com.elvedor.android.app;

import android.view.View;

class SmsRechargeResultClickListener implements View.OnClickListener {
    final SmsRechargeResultActivity activity;

    SmsRechargeResultClickListener(SmsRechargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the result screen without setting a result.
        activity.finish();
    }
}
