/*
 * Accepts a BaseActivity only when it is a non-null ChatRoomListActivity; every other activity,
 * and null, fails the test.
 */
package com.qd.smreader.chat;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ChatRoomListFilter
    implements ActivityPredicate
{
    final ChatBaseActivity activity;
    
    ChatRoomListFilter(ChatBaseActivity chatbaseactivity)
    {
        activity = chatbaseactivity;
    }

    @Override
    public final boolean matches(BaseActivity baseactivity)
    {
        return baseactivity != null && (baseactivity instanceof ChatRoomListActivity);
    }
}
