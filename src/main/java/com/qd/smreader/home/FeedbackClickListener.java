/*
 * Opens the feedback chat when the feedback item is clicked, but only if the menu's activity is a
 * NewBookshelf; otherwise the chat does not start and the click is not recorded.
 */
package com.qd.smreader.home;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;

final class FeedbackClickListener implements View.OnClickListener {

	final ShelfSlideMenu home;

	FeedbackClickListener(final ShelfSlideMenu home) {
		this.home = home;
	}

	@Override
	public final void onClick(View view) {
		if (home.activity != null && home.activity instanceof NewBookshelf) {
			((NewBookshelf) home.activity).startChat();
			StatisticsHelper.record(home.activity, 50014, "个人中心—意见反馈");
		}

	}

}
