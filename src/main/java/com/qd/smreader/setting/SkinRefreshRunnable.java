/*
 * Runs on the main thread after a reset. It reloads the skin and refreshes the SettingOtherEx
 * reached through three owner links. It then reskins the parent: a Setting parent handles this
 * through onSkinChanged(false), and any other parent through SkinManager.applySkin.
 */
package com.qd.smreader.setting;

import android.app.Activity;

import com.qd.smreader.util.viewconfig.SkinManager;

final class SkinRefreshRunnable implements Runnable {

	final ResetRunnable owner;

	SkinRefreshRunnable(ResetRunnable paramResetRunnable) {
		this.owner = paramResetRunnable;
	}

	public final void run() {
		SkinManager.getInstance().reload();
		this.owner.owner.owner.refreshSettings();
		Activity localActivity = this.owner.owner.owner.getParent();
		// Without a parent, only the skin reload and the owner's settings refresh take place.
		if (localActivity != null)
			if ((localActivity instanceof Setting))
				((Setting) localActivity).onSkinChanged(false);
			else
				SkinManager.getInstance().applySkin(localActivity);
	}
}
