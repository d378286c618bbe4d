/*
 * Reloads the activity's main web view on click. A null view makes the click do nothing.
 */
package com.qd.smreader;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    ReloadClickListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void onClick(View v) {
        if (this.activity.webView != null) {
            this.activity.webView.reload();
        }
    }
}
