/*
 * On click, shows the wait cursor with the request-data message. It then asks the activity to
 * requestSmsPay with its current payType and payId.
 */
package com.elvedor.android.app;

import android.view.View;

import com.elvedor.android.util.ResourceUtil;

class SmsPayClickListener implements View.OnClickListener {
	final i91PayCenterSmsPayActivity activity;

	SmsPayClickListener(i91PayCenterSmsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		BaseActivity.showWaitCursor(null,
				activity.getString(ResourceUtil.getId(activity.getApplication(), "string", "i91pay_wait_for_request_data")));

		activity.requestSmsPay(activity.payType, activity.payId);
	}
}
