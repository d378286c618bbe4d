/*
 * Click listener that starts a recharge only when the clicked view's id equals the rechargebtn id
 * looked up by name. Clicks from any other view it is attached to are ignored.
 */
package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.util.ResourceUtil;

class RechargeClickListener implements View.OnClickListener {
    final i91PayPersonalCenterActivity activity;

    RechargeClickListener(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int clicked = view.getId();
        int rechargeId = ResourceUtil.getIdentifier(activity.getApplication(), "id", "rechargebtn");
        if (rechargeId == clicked) {
            activity.startRecharge();
        }
    }
}
