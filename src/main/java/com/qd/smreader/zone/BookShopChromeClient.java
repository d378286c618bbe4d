/*
 * Replaces the web page's JavaScript dialogs for the book shop. alert() text becomes a toast and
 * is confirmed at once. confirm() opens a dialog whose buttons resolve the pending JsResult
 * through JsConfirmClickListener or JsCancelClickListener.
 */
package com.qd.smreader.zone;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

public final class BookShopChromeClient extends WebChromeClient {

	final BookShopActivity activity;

	public BookShopChromeClient(BookShopActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        ToastUtil.show(message);
        result.confirm();
        // Returning true tells the WebView the alert was handled, so it shows no dialog of its
        // own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(activity);
        dialog.setTitle(activity.getResources().getString(R.string.title_listen_dialog)).

                setMessage(message).

                setPositiveButton(activity.getResources().getString(com.qd.smreader.R.string.common_btn_confirm), new JsConfirmClickListener(this, result)).
                setNegativeButton(activity.getResources().getString(com.qd.smreader.R.string.cancel), new JsCancelClickListener(this, result)).create().show();
        // The page's confirm() call waits until a button calls confirm or cancel on result.
        return true;
    }
}
