/*
 * Start button on the root ad screen. It passes the RootInfo, including the needDownLoad choice
 * set by DownloadToggleListener, to the listener given to showRootAd. Without a listener it does
 * nothing.
 */
package com.qd.smreader.home;

import android.view.View;

import com.qd.netprotocol.NdAdvData.RootInfo;

final class StartClickListener implements View.OnClickListener {

    final SplashAdManager manager;
    private final OnRootAdClickListener listener;
    private final RootInfo info;

    StartClickListener(SplashAdManager manager, OnRootAdClickListener listener, RootInfo info) {

        this.manager = manager;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRootClick(info);
        }
    }
}
