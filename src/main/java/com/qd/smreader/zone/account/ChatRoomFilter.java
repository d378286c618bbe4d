/*
 * Activity predicate that matches any ChatRoomActivity instance; a null candidate returns false,
 * since the null check and instanceof both reject null.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ChatRoomFilter implements ActivityPredicate {
    final ChangeAccountActivity activity;

    ChatRoomFilter(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && (candidate instanceof ChatRoomActivity);
    }
}
