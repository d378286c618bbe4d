package com.qd.smreader.zone;

import android.content.Intent;
import android.view.View;

/**
 * The "+" beside the channel tabs opens the channel list, where channels are shown or hidden.
 */
final class AddTabClickListener implements View.OnClickListener {
    final PyhActivity activity;

    AddTabClickListener(PyhActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, PyhChannelActivity.class), PyhActivity.REQUEST_CHANNELS);
    }
}
