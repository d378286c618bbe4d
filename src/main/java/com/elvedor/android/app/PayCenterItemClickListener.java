package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.util.ChannelItem;

class PayCenterItemClickListener implements View.OnClickListener {
    final i91PayCenterActivity activity;
    private final int position;

    PayCenterItemClickListener(i91PayCenterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position must index payTypes, and its entry must be a ChannelItem. The position is fixed
        // at construction.
        activity.selectedPayType = (ChannelItem) activity.payTypes.get(position);
        activity.launchPayType();
    }
}
