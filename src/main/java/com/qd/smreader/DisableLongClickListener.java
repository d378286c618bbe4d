/*
 * Swallows long clicks: returning true marks each long press as handled, so no default long-press
 * action runs.
 */
package com.qd.smreader;

import android.view.View;

final class DisableLongClickListener implements View.OnLongClickListener {
    final BaseBrowserActivity activity;

    DisableLongClickListener(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final boolean onLongClick(View v) {
        return true;
    }
}
