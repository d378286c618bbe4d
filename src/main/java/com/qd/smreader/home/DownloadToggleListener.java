/*
 * Toggles the download selector on the root ad screen and copies its new selected state into
 * RootInfo.needDownLoad, so the flag always matches what the user sees.
 */
package com.qd.smreader.home;

import android.view.View;

import com.qd.netprotocol.NdAdvData.RootInfo;

final class DownloadToggleListener implements View.OnClickListener {

    final SplashAdManager manager;
    private final View toggleView;
    private final RootInfo info;

    DownloadToggleListener(SplashAdManager manager, View v, RootInfo info) {

        this.manager = manager;
        this.toggleView = v;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        toggleView.setSelected(!toggleView.isSelected());
        info.needDownLoad = toggleView.isSelected();
    }
}
