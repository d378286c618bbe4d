/*
 * Restores default settings for the SettingOtherEx reached through owner.owner, then posts
 * SkinRefreshRunnable so the screen is redrawn with those defaults.
 */
package com.qd.smreader.setting;

import com.qd.smreader.AppConfig;
import com.qd.smreader.listen.PlaySettings;
import com.qd.smreader.sync.SettingSyncHelper;
import com.qd.smreader.update.SettingStore;
import com.qd.smreader.util.viewconfig.SkinDrawables;

final class ResetRunnable implements Runnable {

	final ResetConfirmListener owner;

	ResetRunnable(ResetConfirmListener resetConfirmListener) {
		this.owner = resetConfirmListener;
	}

	public final void run() {
		// The sync reset runs only when setting sync is enabled, and always before
		// restoreDefaults.
		if (AppConfig.getInstance().isSettingSyncEnabled())
			SettingSyncHelper.reset(this.owner.owner);
		SettingManager.getInstance().restoreDefaults();
		SkinDrawables.clearCache();
		SettingManager.getInstance().setResetDone(true);
		com.qd.smreader.setting.power.KeepScreenOnSetting.setOption(1);
		PlaySettings.resetPlaySettings();
		SettingStore.resetUpdatePreferences();
		// runOnUiThread keeps the view work in SkinRefreshRunnable on the main thread. It is
		// reached only after every reset step above has run.
		this.owner.owner.runOnUiThread(new SkinRefreshRunnable(this));
	}
}
