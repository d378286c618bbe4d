package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class UserReportClickListener implements View.OnClickListener {

    UserReportClickListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Starts the report flow, then logs statistics event 50406 for the report tap.
     */
    public final void onClick(View view) {
        ChatUserDetailActivity.showReportDialog(activity);
        StatisticsHelper.onEvent(view.getContext(), 50406, "好友个人中心—举报");
    }
}
