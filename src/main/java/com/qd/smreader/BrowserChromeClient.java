/*
 * Supplies WebView chrome callbacks for a BaseBrowserActivity. Page titles go to the default
 * handling, and JavaScript alerts show as a toast.
 */
package com.qd.smreader;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qd.smreader.common.ToastUtil;

final class BrowserChromeClient extends WebChromeClient {
    final BaseBrowserActivity activity;

    BrowserChromeClient(BaseBrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * Confirming the result and returning true marks the alert as handled, so WebView shows no
     * dialog of its own and the script continues.
     */
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ToastUtil.show(message);
        result.confirm();
        return true;
    }
}
