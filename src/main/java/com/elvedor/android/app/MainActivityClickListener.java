package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class MainActivityClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the four alpha ids are recorded as the requested tab, but selectTab runs for every
        // clicked id.
        switch (id) {
            case R.color.alpha_white:
            case R.color.alpha_black:
            case R.color.alpha_blue:
            case R.color.alpha_gold:
                activity.setRequestedTab(id);
                break;
            default:
                break;
        }
        activity.selectTab(id);
    }
}
