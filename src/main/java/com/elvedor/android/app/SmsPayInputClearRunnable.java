/*
 * Empties the phone number box once each time clearOnTouch is armed. The flag is cleared first, so
 * repeated touches keep the typed text.
 */
package com.elvedor.android.app;

class SmsPayInputClearRunnable implements Runnable {
	final i91PayCenterSmsPayInputActivity activity;

	SmsPayInputClearRunnable(i91PayCenterSmsPayInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.clearOnTouch) {
			activity.clearOnTouch = false;
			activity.phoneEdit.setText("");
		}
	}
}
