/*
 * Maps the QQ share UI callbacks for ShareDialogActivity to toasts for failure, success and
 * cancel. Only a success with non-empty shareContent goes further, starting a new thread that runs
 * ShareDialogDownloadTask so the download request leaves the UI thread.
 */
package com.qd.smreader.share;

import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class ShareDialogQqListener implements IUiListener {
    final ShareDialogActivity activity;

    ShareDialogQqListener(ShareDialogActivity shareDialogActivity) {
        activity = shareDialogActivity;
    }

    public final void onError(UiError error) {
        ToastUtil.show(R.string.share_fail);
    }

    public final void onComplete(Object obj) {
        ToastUtil.show(R.string.share_success);
        if (!TextUtils.isEmpty(activity.shareContent)) {
            new Thread(new ShareDialogDownloadTask(this)).start();
        }
    }

    public final void onCancel() {
        ToastUtil.show(R.string.share_cancel);
    }
}
