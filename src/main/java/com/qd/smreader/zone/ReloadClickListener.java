package com.qd.smreader.zone;

import android.view.View;

/**
 * The error page's reload button builds the channel page again.
 */
final class ReloadClickListener implements View.OnClickListener {
    final PyhActivity activity;

    ReloadClickListener(PyhActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
