package com.elvedor.android.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccountCheckBoxKeyListener implements DialogInterface.OnKeyListener {
	final AccountActivity activity;

	AccountCheckBoxKeyListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 4 is KEYCODE_BACK, 1 is ACTION_UP
		if ((keyCode == 4) && (event.getAction() == 1)) {
			// Releasing Back unchecks avoidPasswordToggle. Returning false lets the dialog still
			// handle the key.
			activity.avoidPasswordToggle.setChecked(false);
		}
		return false;
	}
}
