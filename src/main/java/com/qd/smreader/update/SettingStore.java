/*
 * Static helpers that commit update-check values into the private "setting" preferences, the same
 * file that UpdateCheckThread, UpdateLaterListener and UpdateNowClickListener read. Each edit is
 * written with commit(), so the value is stored before the method returns.
 */
package com.qd.smreader.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

/**
 * 版本检测参数设置类
 */
public final class SettingStore {
	public static void setLastCheckTime(long time) {
		SharedPreferences sp_ = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp_.edit();
		edit.putLong("lastCheckTime", time);
		edit.commit();
	}

	/**
	 * Zeroes lastCheckTime and sets checkUpdateAssist and checkUpdateNoHint to false, each in its
	 * own commit. With checkUpdateAssist false, UpdateNowClickListener ignores any smart-update
	 * Response.
	 */
	public static void resetUpdatePreferences() {
		SettingStore.setLastCheckTime(0);
		SharedPreferences sp_ = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp_.edit();
		edit.putBoolean("checkUpdateAssist", false);
		edit.commit();
		SharedPreferences sp1 = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit1 = sp1.edit();
		edit1.putBoolean("checkUpdateNoHint", false);
		edit1.commit();
	}

	/**
	 * UpdateCheckThread compares this count with the zone config's updateNoticeCount, and resets
	 * it to 0 whenever the offered version differs from skipVersion.
	 */
	public static void setUpdateLaterCount(int count) {
		SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("updateLaterCount", count);
		edit.commit();
	}
}
