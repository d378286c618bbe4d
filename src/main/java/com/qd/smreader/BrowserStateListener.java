/*
 * Switches a BaseBrowserActivity between its loading layout, error page and main web view as a
 * watched view changes state. Hiding shows the loading layout. Showing restores the content and
 * may clear history once. Disabling shows the error page.
 */
package com.qd.smreader;

import android.view.View;

import com.qd.smreader.common.view.ViewStateListener;
import com.qd.smreaderlib.util.Logger;

final class BrowserStateListener implements ViewStateListener {
    final BaseBrowserActivity activity;

    BrowserStateListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void onHide() {
        Logger.debug("Current Url : " + (this.activity.webView != null ? this.activity.webView.getUrl() : null));
        this.activity.showLoading();
        // The main view is hidden during loading only when showLoadingView is set. Otherwise it
        // stays visible behind the loading layout.
        if (this.activity.showLoadingView && this.activity.webView != null) {
            this.activity.webView.setVisibility(View.GONE);
        }
    }

    public final void onShow() {
        if (this.activity.webView != null) {
            this.activity.hideLoadingLayout();
            // Network images are unblocked once content shows.
            this.activity.webView.getSettings().setBlockNetworkImage(false);
            // With the search view up, only the main view's visibility is restored. Title, error
            // page and view setup are left untouched.
            if (this.activity.isSearchWebShowing()) {
                this.activity.webView.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.updateTitle();
            this.activity.hideLoadingLayout();
            this.activity.hideErrorPage();
            // loaded asks for history to be cleared once. Resetting it here and in onEnable makes
            // later shows keep history until loaded is set again.
            if (this.activity.loaded) {
                this.activity.webView.clearHistory();
                this.activity.loaded = false;
            }
            this.activity.setupViews();
        }
    }

    public final void onEnable() {
        // Unlike onShow, this path reads webView without a null check, so webView must exist
        // whenever loaded is true.
        if (this.activity.loaded) {
            this.activity.webView.clearHistory();
            this.activity.loaded = false;
        }
    }

    public final void onDisable() {
        this.activity.showErrorPage();
    }
}
