/*
 * Later button of VersionUpdateDialog. It stores the current time as lastUpdateLaterTime, raises
 * updateLaterCount and saves the offered version as skipVersion. UpdateCheckThread reads these
 * three values to hold back that same version. The listener then dismisses the checker's dialog
 * and logs a statistics event.
 */
package com.qd.smreader.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.StatisticsHelper;

final class UpdateLaterListener implements View.OnClickListener {
	UpdateLaterListener(UpdateChecker checker, UpdateInfo info) {
		this.checker = checker;
		this.info = info;
	}

	@Override
	public final void onClick(View dialog) {
		long currentTime = System.currentTimeMillis();
		SharedPreferences sp_ = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp_.edit();
		edit.putLong("lastUpdateLaterTime", currentTime);
		edit.commit();
		int laterCount = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(
				"updateLaterCount", 0);
		// For example, a stored count of 2 becomes 3; with updateNoticeCount 3, this version is
		// then no longer offered.
		laterCount++;
		SettingStore.setUpdateLaterCount(laterCount);
		String newVersion = info.getVersion();
		SharedPreferences spskip_ = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editSkip = spskip_.edit();
		editSkip.putString("skipVersion", newVersion);
		editSkip.commit();
		if (checker.dialog != null) {
			checker.dialog.dismiss();
		}
		StatisticsHelper.onEvent(checker.activity, 50016, "");
	}

	final UpdateChecker checker;
	private final UpdateInfo info;
}
