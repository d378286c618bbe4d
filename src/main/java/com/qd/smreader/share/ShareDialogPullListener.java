/*
 * Result listener for pull requests from ShareDialogActivity whose success and error callbacks are
 * both empty, so every result is dropped.
 */
package com.qd.smreader.share;

import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class ShareDialogPullListener implements ResultListener {
    final ShareDialogActivity activity;

    ShareDialogPullListener(ShareDialogActivity shareDialogActivity) {
        this.activity = shareDialogActivity;
    }

    public final void onPulled(int what, Object obj, RequestParams requestParams) {
    }

    public final void onError(int errno, int type, RequestParams requestParams) {
    }
}
