/*
 * Its only action is to call the activity's submitPayment; the clicked view is not inspected.
 */
package com.elvedor.android.app;

import android.view.View;

class NopwdPayCenterClickListener implements View.OnClickListener {
	final i91PayCenterNopwdPayActivity activity;

	NopwdPayCenterClickListener(i91PayCenterNopwdPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitPayment();
	}
}
