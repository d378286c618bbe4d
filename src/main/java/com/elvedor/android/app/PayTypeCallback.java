/*
 * Receives the pay configuration for the pay type screen and always hides the wait cursor first. A
 * successful PayConfigResponse is applied through the activity's static applyPayConfig. A failed
 * one, or an ErrorResponse, shows its error message as a toast.
 */
package com.elvedor.android.app;

import com.elvedor.android.protocol.ErrorResponse;
import com.elvedor.android.protocol.PayConfigResponse;
import com.elvedor.android.protocol.listener.PayConfigListener;
import com.elvedor.android.util.ToastUtil;

class PayTypeCallback implements PayConfigListener {
    final i91PayChoosePayTypeActivity activity;

    PayTypeCallback(i91PayChoosePayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        i91PayChoosePayTypeActivity.hideWaitCursor();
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
            // Any other result is treated as an Integer status code for showResponseInfo; a result
            // of another type throws ClassCastException here.
            activity.showResponseInfo((Integer) result);
        }
    }
}
