/*
 * Reloads the activity's main web view, then asks the activity to load its content and scroll. The
 * click does nothing when the view is null.
 */
package com.qd.smreader;

import android.view.View;

final class ReloadAndRefreshClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    ReloadAndRefreshClickListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void onClick(View v) {
        if (this.activity.webView != null) {
            this.activity.webView.reload();
            this.activity.loadContent();
            this.activity.niceScroll();
        }
    }
}
