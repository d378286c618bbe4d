/*
 * After login, clears the comment badge and opens the reply-comment page. The badge view is hidden
 * and the cover state refreshed. An activity chosen by DisplayUtil.getActivityClass for
 * AppConstants.REPLY_COMMENT_URL is then started with that URL, a title from resources and
 * param_key_from_usergrade set to true.
 */
package com.qd.smreader.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginCallback;

/** 评论图标 */
final class CommentLoginCallback implements LoginCallback {
	
	final PersonalCenterClickListener home;
	
	CommentLoginCallback(final PersonalCenterClickListener home) {
		this.home = home;
	}
	
	@Override
	public final void logined() {
		ShelfSlideMenu.setViewVisibility(home.home.commentHintNum, View.GONE);
		home.home.updateCoverState(false, false);
		Bundle bd = new Bundle();
		bd.putString("code_visit_url",
				AppConstants.REPLY_COMMENT_URL);
		bd.putString("param_key_title", home.home.activity
				.getResources().getString(R.string.label_reply_comment_pyh));
		bd.putBoolean("param_key_from_usergrade", true);
		Intent intent = new Intent(home.home.activity, DisplayUtil
				.getActivityClass(AppConstants.REPLY_COMMENT_URL));
		intent.putExtras(bd);
		home.home.activity.startActivity(intent);
	}
	
}
