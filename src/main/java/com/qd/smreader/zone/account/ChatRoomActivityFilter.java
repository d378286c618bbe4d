/*
 * Predicate for activity searches that matches any non-null ChatRoomActivity, including
 * subclasses. The held CheckPhoneNumberActivity reference is not used by matches.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ChatRoomActivityFilter implements ActivityPredicate {

    private final CheckPhoneNumberActivity activity;

    ChatRoomActivityFilter(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {

        return candidate != null && (candidate instanceof ChatRoomActivity);
    }
}
