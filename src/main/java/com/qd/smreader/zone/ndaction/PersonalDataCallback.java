package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.chat.ChatActivity;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * With the user's own data fetched, opens the message thread with the sender of the message.
 */
final class PersonalDataCallback implements ResultListener<NdPersonalData> {
	final ReaduserMessageNdAction action;

	PersonalDataCallback(ReaduserMessageNdAction action) {
		this.action = action;
	}

	@Override
	public final void onPulled(int requestCode, NdPersonalData data, RequestParams params) {
		Activity activity = action.getActivity();
		if (data == null || activity == null || action.messageEntry == null) {
			return;
		}
		action.messageEntry.recHeadImg = data.userHeadImgUrl;
		action.messageEntry.recNickName = data.nickName;
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("detail", action.messageEntry);
		intent.putExtra("user_id", data.userId);
		intent.putExtra("nickname", data.nickName);
		intent.putExtra("avatar", data.userHeadImgUrl);
		activity.startActivity(intent);
	}

	@Override
	public final void onError(int requestCode, int errorType, RequestParams params) {
	}
}
