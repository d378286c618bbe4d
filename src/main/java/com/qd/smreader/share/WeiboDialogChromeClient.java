/*
 * Copies each page title the WebView reports into the dialog's title view and reapplies the skin
 * to it. Both steps are skipped when there is no title view.
 */
package com.qd.smreader.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qd.smreader.util.viewconfig.SkinManager;

final class WeiboDialogChromeClient extends WebChromeClient {
    final WeiboDialog dialog;

    WeiboDialogChromeClient(WeiboDialog weiboDialog) {
        dialog = weiboDialog;
    }

    public final void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        if (dialog.titleView != null) {
            dialog.titleView.setText(str);
            SkinManager.getInstance().applySkin(dialog.titleView, false);
        }
    }
}
