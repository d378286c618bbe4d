/*
 * Unticks the owning AccountActivity's avoidPasswordToggle when the back key is released in a
 * dialog.
 */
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
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			activity.avoidPasswordToggle.setChecked(false);
		}
		// False leaves the key event unconsumed, so the dialog's own back handling still runs.
		return false;
	}
}
