/*
 * Opens the money-bar page from the book store. It records the mission open time, logs statistics
 * event 50909 and opens the URL given by the zone config's MoneyBarUrl.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleFormManager;

final class MoneyBarClickListener implements View.OnClickListener {

	final BookStoreActivity activity;

	MoneyBarClickListener(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MissionHelper.recordMissionOpenTime();
		StatisticsHelper.onEvent(activity.activityRef, 50909, "赚钱吧入口—书城首页签到翻转后图标");
		DisplayUtil.openUrl(activity.activityRef, StyleFormManager.getZoneConfig().MoneyBarUrl);
	}

}
