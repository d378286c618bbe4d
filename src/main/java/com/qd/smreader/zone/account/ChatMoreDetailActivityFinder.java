package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.chat.ChatMoreDetailActivity;

final class ChatMoreDetailActivityFinder implements ActivityPredicate {
    final ShowResultActivity activity;

    ChatMoreDetailActivityFinder(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && (candidate instanceof ChatMoreDetailActivity);
    }
}
