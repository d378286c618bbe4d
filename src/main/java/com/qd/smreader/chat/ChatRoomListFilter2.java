package com.qd.smreader.chat;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ChatRoomListFilter2
    implements ActivityPredicate
{
    final ChatBaseActivity activity;
    
    ChatRoomListFilter2(ChatBaseActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final boolean matches(BaseActivity baseactivity)
    {
        // Matches only ChatRoomListActivity instances, and null never matches. The stored activity
        // is not consulted.
        return baseactivity != null && (baseactivity instanceof ChatRoomListActivity);
    }
}
