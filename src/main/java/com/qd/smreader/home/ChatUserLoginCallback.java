/*
 * After login, opens the chat user detail screen for the user in the menu's personalData, passing
 * the id as a long plus nickname and head image URL; nothing starts when no user id is known.
 */
package com.qd.smreader.home;

import android.content.Intent;
import android.text.TextUtils;

import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreaderlib.util.Logger;

/** 登录回调，查看个人信息 */
final class ChatUserLoginCallback implements LoginCallback {
	
	final PersonalCenterClickListener home;
	
	ChatUserLoginCallback(final PersonalCenterClickListener home) {
		this.home = home;
	}
	
	@Override
	public final void logined() {
		try {
			if ((this.home.home.personalData != null)
					&& !TextUtils
							.isEmpty(this.home.home.personalData.userId)) {
				Intent intent = new Intent(this.home.home.activity,
						ChatUserDetailActivity.class);
				// userId must parse as a long; a value such as "abc" throws, and the catch below
				// only logs it, so no screen opens.
				intent.putExtra("user_id",
						Long.parseLong(this.home.home.personalData.userId));
				intent.putExtra("user_name",
						this.home.home.personalData.nickName);
				intent.putExtra("user_pic",
						this.home.home.personalData.userHeadImgUrl);
				this.home.home.activity.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}
	
}
