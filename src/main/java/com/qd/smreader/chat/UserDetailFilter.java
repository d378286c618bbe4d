/*
 * Accepts a BaseActivity only when it is a non-null ChatUserDetailActivity; every other activity,
 * and null, fails the test.
 */
package com.qd.smreader.chat;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class UserDetailFilter
    implements ActivityPredicate
{
    final ChatMoreDetailActivity activity;
    
    UserDetailFilter(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final boolean matches(BaseActivity baseactivity)
    {
        return baseactivity != null && (baseactivity instanceof ChatUserDetailActivity);
    }
}
