/*
 * Moves a BaseBrowserActivity between its main web view and its search web view as a watched view
 * changes state.
 */
package com.qd.smreader;

import android.view.View;

import com.qd.smreader.common.view.ViewStateListener;

final class ContentSwitchListener implements ViewStateListener {
    final BaseBrowserActivity activity;

    ContentSwitchListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    /**
     * On hide, the loading layout appears, the main view is removed from layout and the search
     * view is made visible in its place.
     */
    public final void onHide() {
        this.activity.showLoading();
        if (this.activity.webView != null) {
            this.activity.webView.setVisibility(View.GONE);
        }
        if (this.activity.searchWebView != null) {
            this.activity.searchWebView.setVisibility(View.VISIBLE);
        }
    }

    public final void onShow() {
        // A search view still on about:blank has no content yet, so the title, loading layout and
        // view setup are left untouched.
        if (this.activity.searchWebView != null && !"about:blank".equals(this.activity.searchWebView.getUrl())) {
            this.activity.updateTitle();
            this.activity.hideLoadingLayout();
            this.activity.setupViews();
        }
    }

    public final void onEnable() {
        // Enabling only hides the main view, and disabling does nothing.
        if (this.activity.webView != null) {
            this.activity.webView.setVisibility(View.GONE);
        }
    }

    public final void onDisable() {
    }
}
