package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.chat.ChatUserDetailActivity;

final class ChatUserDetailActivityFinder implements ActivityPredicate {
    final ShowResultActivity activity;

    ChatUserDetailActivityFinder(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && (candidate instanceof ChatUserDetailActivity);
    }
}
