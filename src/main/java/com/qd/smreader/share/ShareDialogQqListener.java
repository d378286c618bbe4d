package com.qd.smreader.share;

import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class ShareDialogQqListener implements com.tencent.tauth.b_2 {
    final ShareDialogActivity activity;

    ShareDialogQqListener(ShareDialogActivity shareDialogActivity) {
        activity = shareDialogActivity;
    }

    /**
     * A failure only shows a toast.
     */
    public final void a(com.tencent.tauth.d error) {
        ToastUtil.show(R.string.share_fail);
    }

    /**
     * After the success toast, a non-empty shareContent is downloaded on a new thread, off the
     * calling thread.
     */
    public final void a(Object obj) {
        ToastUtil.show(R.string.share_success);
        if (!TextUtils.isEmpty(activity.shareContent)) {
            new Thread(new ShareDialogDownloadTask(this)).start();
        }
    }

    /**
     * A cancellation only shows a toast.
     */
    public final void a() {
        ToastUtil.show(R.string.share_cancel);
    }
}
