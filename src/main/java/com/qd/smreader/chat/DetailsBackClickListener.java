package com.qd.smreader.chat;

import android.view.View;

/**
 * The back button closes the red envelope result.
 */
final class DetailsBackClickListener implements View.OnClickListener {
    final RedEnvelopeDetailsActivity activity;

    DetailsBackClickListener(RedEnvelopeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
