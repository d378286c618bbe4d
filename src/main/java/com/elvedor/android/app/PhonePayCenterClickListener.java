/*
 * Starts payment only when the activity's validateInput returns true; on false, nothing further
 * happens here.
 */
package com.elvedor.android.app;

import android.view.View;

class PhonePayCenterClickListener implements View.OnClickListener {
	final i91PayCenterPhonePayActivity activity;

	PhonePayCenterClickListener(i91PayCenterPhonePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateInput()) {
			activity.startPay();
		}
	}
}
