/*
 * Close button handler that calls handleBack with false, unlike the load handler and runnable,
 * which pass true.
 */
package com.qd.smreader.share;

import android.view.View;

final class WeiboDialogCloseListener implements View.OnClickListener {
    final WeiboDialog dialog;

    WeiboDialogCloseListener(WeiboDialog weiboDialog) {
        dialog = weiboDialog;
    }

    public final void onClick(View view) {
        dialog.handleBack(false);
    }
}
