/*
 * Finishes the settings activity on any click, whatever view was clicked. It sets no result first.
 */
package com.qd.smreader.share;

import android.view.View;

final class ShareSetBackListener implements View.OnClickListener {
    final ShareSetActivity activity;

    ShareSetBackListener(ShareSetActivity shareSetActivity) {
        activity = shareSetActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
