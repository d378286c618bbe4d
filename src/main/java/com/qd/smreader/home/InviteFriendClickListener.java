/*
 * Handles the invite-friends item: the configured invite text, after
 * StyleFormManager.replaceMarks, is opened as a page only when it starts with ndaction:readbyte,
 * using the activity class DisplayUtil.getActivityClass picks for it.
 */
package com.qd.smreader.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleFormManager;

final class InviteFriendClickListener implements View.OnClickListener {

	final ShelfSlideMenu home;

	InviteFriendClickListener(final ShelfSlideMenu home) {
		this.home = home;
	}

	@Override
	public final void onClick(View view) {
		if (home.activity != null) {
			String sms = StyleFormManager.replaceMarks(StyleFormManager.getZoneConfig().inviteFriendSMS);
			if (sms.indexOf("ndaction:readbyte") == 0) {
				Bundle bd = new Bundle();
				bd.putString("code_visit_url", sms);
				bd.putBoolean("param_key_from_usergrade", false);
				Class<?> cls = DisplayUtil.getActivityClass(sms);
				Intent intent = new Intent(home.activity, cls);
				intent.putExtras(bd);
				home.activity.startActivity(intent);
			}
			// Recorded whenever an activity exists, even if the text opened no page.
			StatisticsHelper.record(home.activity, 50015, "个人中心—带朋友来");
		}

	}

}
