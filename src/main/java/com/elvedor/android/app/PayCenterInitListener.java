package com.elvedor.android.app;

import android.content.Context;
import android.text.TextUtils;

import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

class PayCenterInitListener implements PayInitListener {
    PayCenterInitListener() {
    }

    @Override
    public void onResult(Object result) {
        Context baseContext = ContextUtil.getContext();

        // Continues when the network is up or a result arrived. Otherwise the cursor is hidden and
        // a connect-failed toast is shown.
        if (NetworkUtil.isNetworkAvailable() || result != null) {
            boolean success = false;

            // Only null or a String token is handled. Any other type falls through to the failure
            // toast.
            if (result == null || result instanceof String) {
                String token = "";

                if (result != null && result instanceof String) {
                    token = (String) result;
                }

                try {
                    // If a non-empty login token is stored after init, login goes on with it and
                    // this listener leaves the cursor up.
                    if (AppConfig.getInstance().init(token)) {
                        token = PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().LoginToken;
                        if (token != null && !TextUtils.equals(token, "")) {
                            i91PayCenterActivity.sendLoginToken();
                            return;
                        }
                        // Initialised without a stored login token: nothing to report
                        success = true;
                    } else {
                        // A failed init shows its own message and skips the generic failure toast.
                        BaseActivity.hideWaitCursor();
                        ToastUtil.showToast(baseContext.getString(ResourceUtil.getResourceId(baseContext, "string", "i91pay_app_init_failed")));
                        return;
                    }
                } catch (Exception e) {
                }
            }

            // success stays false for a non-String result or an exception in init, so both end
            // with the failure toast.
            if (!success) {
                ToastUtil.showToast(baseContext.getString(ResourceUtil.getResourceId(baseContext, "string", "i91pay_connect_to_server_failed")));
            }
            BaseActivity.hideWaitCursor();
        } else {
            BaseActivity.hideWaitCursor();
            ToastUtil.showToast(baseContext.getString(ResourceUtil.getResourceId(baseContext, "string", "i91pay_connect_to_server_failed")));
        }
    }
}
