package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class MainTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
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
