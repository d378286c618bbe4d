/*
 * Clears the phone number box unconditionally, ignoring the clearOnTouch flag that
 * SmsPayInputClearRunnable checks.
 */
package com.elvedor.android.app;

class SmsPayInputResetRunnable implements Runnable {
	final i91PayCenterSmsPayInputActivity activity;

	SmsPayInputResetRunnable(i91PayCenterSmsPayInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.phoneEdit.setText("");
	}
}
