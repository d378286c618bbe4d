/*
 * On confirming the reset dialog, it switches SettingOtherEx to day mode and turns font change
 * off. It refreshes the theme and font in a BaseActivityGroup parent, then hands ResetRunnable to
 * the owner's showWaiting.
 */
package com.qd.smreader.setting;

import android.app.Activity;
import android.content.DialogInterface;

import com.qd.smreader.BaseActivityGroup;

final class ResetConfirmListener implements DialogInterface.OnClickListener {

	final SettingOtherEx owner;

	ResetConfirmListener(SettingOtherEx settingOtherEx) {
		this.owner = settingOtherEx;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// These two flags are set, and the parent refreshed, before ResetRunnable restores the
		// rest of the defaults.
		this.owner.settingManager.setDayMode(true);
		this.owner.settingManager.setFontChangeEnabled(false);
		Activity localActivity = this.owner.getParent();
		if ((localActivity instanceof BaseActivityGroup)) {
			((BaseActivityGroup) localActivity).refreshTheme();
			((BaseActivityGroup) localActivity).refreshFont();
		}
		this.owner.showWaiting(new ResetRunnable(this));
	}
}
