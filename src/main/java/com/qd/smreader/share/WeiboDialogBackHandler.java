/*
 * Routes a back press to the Weibo dialog's handleBackKey and returns its answer unchanged.
 */
package com.qd.smreader.share;

import com.qd.smreader.util.BackPressListener;

final class WeiboDialogBackHandler implements BackPressListener {
    final WeiboDialog dialog;

    WeiboDialogBackHandler(WeiboDialog weiboDialog) {
        dialog = weiboDialog;
    }

    public final boolean onBackPressed() {
        return dialog.handleBackKey();
    }
}
