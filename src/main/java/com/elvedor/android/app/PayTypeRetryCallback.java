/*
 * Handles a retried pay configuration request the same way as the first request. It hides the wait
 * cursor, applies a successful PayConfigResponse, and toasts the message of a failed response or
 * an ErrorResponse. Anything else goes to showResponseInfo as an Integer code.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.ErrorResponse;
import com.elvedor.android.protocol.PayConfigResponse;
import com.elvedor.android.protocol.listener.PayConfigRetryListener;
import com.elvedor.android.util.ToastUtil;

class PayTypeRetryCallback implements PayConfigRetryListener {
    final i91PayChoosePayTypeActivity activity;

    PayTypeRetryCallback(i91PayChoosePayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(Object result) {
        i91PayChoosePayTypeActivity.hideWaitCursor();
        // Only this retry path sets retryAllowed back to true, and it does so before looking at
        // the result, whatever that result is.
        activity.retryAllowed = true;
        if (result instanceof PayConfigResponse) {
            PayConfigResponse config = (PayConfigResponse) result;
            if (config.result) {
                i91PayChoosePayTypeActivity.applyPayConfig(activity, config);
            } else {
                ToastUtil.show(config.errorMsg);
            }
        } else if (result instanceof ErrorResponse) {
            ErrorResponse err = (ErrorResponse) result;
            ToastUtil.show(err.errorMsg);
        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
