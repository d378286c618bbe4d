/*
 * Click handler that closes the dialog activity, first recording stats event 62 when the
 * activity's needsUpdate flag is set.
 */
package com.qd.smreader.common;

import android.view.View;

import com.qd.smreader.common.stats.ReaderActionStats;

final class DialogCloseClickListener implements View.OnClickListener {
    final ReZineDialogActivity activity;

    DialogCloseClickListener(ReZineDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.needsUpdate) {
            ReaderActionStats.record(62);
        }
        this.activity.finish();
    }
}
