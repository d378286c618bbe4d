/*
 * Receives the outcome of the SMS-pay send and hides the wait cursor first. On the OK code, it
 * opens WebViewActivity on the activity's payUrl for a result with request code 1000. With no
 * payUrl it calls access$2700 instead. Any other code shows the recharge-error toast.
 */
package com.elvedor.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

class SmsPayResultReceiver extends BroadcastReceiver {
	final i91PayCenterSmsPayActivity activity;

	SmsPayResultReceiver(i91PayCenterSmsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BaseActivity.hideWaitCursor();
		switch (getResultCode()) {
		// -1 is Activity.RESULT_OK: the SMS was sent
		case -1:
			if (!TextUtils.isEmpty(activity.payUrl)) {
				Intent webIntent = new Intent(activity, WebViewActivity.class);
				webIntent.putExtra("url", activity.payUrl);
				webIntent.putExtra("needQuitOrNot", activity.needQuitOrNot);
				webIntent.putExtra("hideWaitCursor", true);
				activity.startActivityForResult(webIntent, 1000);
				return;
			}

			activity.access$2700(activity);
			return;
		}
		// Reached for every result code other than -1.
		ToastUtil.showText(activity.getString(ResourceUtil.getId(activity.getApplication(), "string", "i91pay_recharge_error_tip")));
	}
}
