package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.util.AdInfo;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ToastUtil;

class PayCenterBannerClickListener implements View.OnClickListener {
    final i91PayCenterActivity activity;
    private final AdInfo adInfo;

    PayCenterBannerClickListener(i91PayCenterActivity activity, AdInfo info) {
        this.activity = activity;
        this.adInfo = info;
    }

    @Override
    public void onClick(View v) {
        // Opens and logs the Url of the ad info that was fixed when this listener was built.
        NetworkUtil.openUrl(activity, adInfo.Url);
        ToastUtil.log(adInfo.Url);
    }
}
