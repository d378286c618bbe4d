/*
 * Passes String payloads to the activity's onSmsReceived and silently ignores every other type,
 * including null.
 */
package com.elvedor.android.app;

class ChinaMobileVerifyStringCallback implements com.elvedor.android.util.DataCallback {
	final i91PayChinaMobileSmsVerifyCodeActivity activity;

	ChinaMobileVerifyStringCallback(i91PayChinaMobileSmsVerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onData(Object data) {
		if ((data instanceof String)) {
			activity.onSmsReceived((String) data);
		}
	}
}
