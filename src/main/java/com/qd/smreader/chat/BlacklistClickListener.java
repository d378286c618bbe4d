package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class BlacklistClickListener implements View.OnClickListener {

    BlacklistClickListener(ChatUserDetailActivity activity, boolean isRemove) {
        this.activity = activity;
        remove = isRemove;
    }
    private final boolean remove;
    final ChatUserDetailActivity activity;
    /**
     * The remove flag is fixed when the listener is built. Event 50407 is logged for both adding
     * and removing.
     */
    public final void onClick(View view) {
        ChatUserDetailActivity.showBlackListDialog(activity, remove);
        StatisticsHelper.onEvent(view.getContext(), 50407, "好友个人中心—加入黑名单");
    }
}
