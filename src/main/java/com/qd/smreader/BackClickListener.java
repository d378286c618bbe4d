package com.qd.smreader;

import android.view.View;

/**
 * Leaves the HTML test screen.
 */
final class BackClickListener implements View.OnClickListener {
    final HtmlTextTestActivity activity;

    BackClickListener(HtmlTextTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
