package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.chat.ChatRoomListActivity;

final class ChatRoomListActivityFinder implements ActivityPredicate {
    final ShowResultActivity activity;

    ChatRoomListActivityFinder(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && (candidate instanceof ChatRoomListActivity);
    }
}
