/*
 * Handles the pay initialisation reply. With no network and no reply, it shows and reports a
 * connection failure. Otherwise a String or null reply goes to AppConfig.verify. If it passes and
 * the request holds a non-empty login token, a token login follows; if it passes without a token,
 * success is reported. If it fails, only a toast is shown and payCallback is not called.
 */
package com.elvedor.android.open;

import android.text.TextUtils;

import com.elvedor.android.app.BaseActivity;
import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ToastUtil;

class PayInitCallback implements PayInitListener {
    @Override
    public void onResult(Object obj) {
        int resultCode = 0;
        String msg = "success";

        if (!NetworkUtil.isNetworkAvailable() && obj == null) {
            BaseActivity.hideWaitCursor();
            String connect_failed = i91pay.context.getString(ResourceUtil.getResourceId(i91pay.context, "string",
                    "i91pay_connect_to_server_failed"));
            ToastUtil.show(connect_failed);
            i91pay.payCallback.onPayCallback(-1, connect_failed);
        } else {
            boolean verified = false;
            // Any other reply type, or an exception thrown while verifying, leaves verified false
            // and is reported as a connection failure with code -1.
            if (obj == null || obj instanceof String) {
                // A null reply is verified as the empty string.
                String payInfoResult = obj != null ? (String) obj : "";
                try {
                    if (AppConfig.getInstance().verify(payInfoResult)) {
                        if (i91pay.requestContent != null && ((RequestContent) i91pay.requestContent).LoginToken != null
                                && !TextUtils.equals(((RequestContent) i91pay.requestContent).LoginToken, "")) {
                            i91pay.sendLoginTokenRequest();
                            return;
                        }
                        verified = true;
                    } else {
                        BaseActivity.hideWaitCursor();
                        ToastUtil.show(i91pay.context.getString(ResourceUtil.getResourceId(i91pay.context, "string",
                                "i91pay_app_init_failed")));
                        return;
                    }
                } catch (Exception e) {
                    // reported below as a connection failure
                }
            }

            if (!verified) {
                msg = i91pay.context.getString(ResourceUtil.getResourceId(i91pay.context, "string",
                        "i91pay_connect_to_server_failed"));
                resultCode = -1;
            }

            BaseActivity.hideWaitCursor();
            i91pay.payCallback.onPayCallback(resultCode, msg);
        }
    }
}
