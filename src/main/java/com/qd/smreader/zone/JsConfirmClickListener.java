/*
 * Confirm button of the JavaScript confirm dialog: confirming the JsResult makes the page's
 * confirm() call return true.
 */
package com.qd.smreader.zone;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {

	final BookShopChromeClient chromeClient;
	private final JsResult result;
	
	JsConfirmClickListener(BookShopChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
