package com.qd.smreader.zone.account;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that closes ShowResultActivity with RESULT_OK. It dismisses the activity's stored
 * dialog if one exists, and then finishes.
 */
final class ResultDismissListener implements View.OnClickListener {
    final ShowResultActivity activity;

    ResultDismissListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The result is set before finish, so the caller receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
        this.activity.finish();
    }
}
