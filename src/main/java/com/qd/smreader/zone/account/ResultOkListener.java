/*
 * Positive-button handler for the dialog of ShowResultActivity. It opens the activity's href when
 * one is set, then dismisses the dialog and finishes the activity.
 */
package com.qd.smreader.zone.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;

final class ResultOkListener implements DialogInterface.OnClickListener {
    final ShowResultActivity activity;

    ResultOkListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null or empty href skips opening a link, and the dialog still closes.
        if (!TextUtils.isEmpty(this.activity.href)) {
            DisplayUtil.openUrl(this.activity, this.activity.href);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        this.activity.finish();
    }
}
