/*
 * Smoothly scrolls the activity's main web view to its top on click, and skips the call when the
 * view is null.
 */
package com.qd.smreader;

import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    ScrollTopClickListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void onClick(View v) {
        if (this.activity.webView != null) {
            this.activity.webView.smoothScrollToTop();
        }
    }
}
