/*
 * Handles the "callalixpay" web action by taking the pay string from the "conent" parameter and
 * cutting out the quoted sign value. The rest is URL-decoded and the sign is appended back at the
 * end before the result goes to AlipayPayer. Payment results arrive on AlipayResultHandler, which
 * is built with this action. The WebView is stored at execute time, and the non-WebView entry only
 * runs the base step.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.payment.AlipayPayer;
import com.qd.smreader.util.DisplayUtil;

import java.net.URLDecoder;

public class CallAlipayNdAction extends NdAction {
    private Handler handler = new AlipayResultHandler(this);
    WebView webView;

    @Override
    public final String getActionName() {
        return "callalixpay";
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        super.execute(params, handler, isSync);
        return 0;
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        int retCode = 0;
        String inStr = params.getParam("conent");
        this.webView = webView;
        try {
            // [0]: sign value, [1]: pay info with the sign part cut out
            String[] parts = new String[2];
            int len = "&sign=\"".length();
            int start = inStr.indexOf("&sign=\"");
            if (start >= 0) {
                String cutout;
                if (start > 0) {
                    cutout = inStr.substring(0, start);
                } else {
                    cutout = "";
                }
                if (inStr.length() > start + len) {
                    // The closing quote is searched from one character past the start of the sign
                    // value, so a quote right at that start is not taken as the end.
                    int end = inStr.indexOf("\"", (start + len) + 1);
                    if (end > start) {
                        parts[0] = inStr.substring(start + len, end);
                        if (end + 1 < inStr.length()) {
                            // Example: a&sign="xy"&b=1 gives a sign of xy and an info part of
                            // a&b=1.
                            parts[1] = new StringBuilder(String.valueOf(cutout)).append(inStr.substring(end + 1)).toString();
                        } else {
                            parts[1] = cutout;
                        }
                    }
                }
            }
            String sign = parts[0];
            String info = URLDecoder.decode(parts[1]);
            // The sign is put back as the last field, so the payer receives the decoded info
            // followed by &sign="...".
            inStr = new StringBuilder(String.valueOf(info)).append("&sign=\"").append(sign).append("\"").toString();
            if (payWithAlipay(inStr)) {
                retCode = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.i91pay_alipay_pay_fail);
            retCode = -1;
        }
        return retCode;
    }

    private boolean payWithAlipay(String payInfo) {
        // Returns false without paying when the string is empty or the payment app package is not
        // installed. Otherwise it returns true, even if the payer throws, in which case the
        // exception message is toasted.
        if (TextUtils.isEmpty(payInfo)) {
            Log.d("AlipayHelper", "payInfo is null");
            return false;
        } else if (!DisplayUtil.isAppInstalled((Context) getActivity(), "com.alipay.android.app")) {
            return false;
        } else {
            try {
                Log.d("AlipayHelper", "payInfo:" + payInfo);
                AlipayPayer alipayPayer = new AlipayPayer();
                if (alipayPayer.pay(payInfo, this.handler, getActivity())) {
                    Log.d("AlipayHelper", "正在支付...");
                }
            } catch (Exception e) {
                Log.e("AlipayHelper", e.getMessage());
                ToastUtil.showToast(e.getMessage());
            }
            return true;
        }
    }
}
