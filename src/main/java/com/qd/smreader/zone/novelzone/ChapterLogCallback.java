/*
 * Routes log and error events for the StringResolver's screen. A non-empty log is passed to the
 * screen's retry callback as a result with status 4 and no range. An error is shown as a toast.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import com.qd.smreader.common.LogCallback;
import com.qd.smreader.util.DisplayUtil;

final class ChapterLogCallback implements LogCallback {
    ChapterLogCallback(StringResolver owner) {
        this.owner = owner;
    }

    @Override
    public final void onLog(String log) {
        if (owner.activity.retryCallback != null && !TextUtils.isEmpty(log)) {
            owner.activity.retryCallback.onResult(4, log, null);
        }
    }

    @Override
    public final void onError(String msg) {
        DisplayUtil.showToast(owner.activity, msg);
    }

    final StringResolver owner;
}
