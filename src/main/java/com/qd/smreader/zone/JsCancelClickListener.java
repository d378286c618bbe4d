/*
 * Cancel button of the JavaScript confirm dialog: cancelling the JsResult makes the page's
 * confirm() call return false.
 */
package com.qd.smreader.zone;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener implements DialogInterface.OnClickListener {

	final BookShopChromeClient chromeClient;
	private final JsResult result;
	
	JsCancelClickListener(BookShopChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
