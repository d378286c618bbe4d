/*
 * Pull-to-refresh handler for ChatMoreDetailActivity. For type 0 it swaps in an empty user list
 * and calls resetOffset before loadData; other types reload without that reset.
 */
package com.qd.smreader.chat;

import com.qd.smreader.common.view.RefreshScrollListener;

import java.util.ArrayList;

final class RefreshListener
    implements RefreshScrollListener
{
    final ChatMoreDetailActivity activity;
    
    RefreshListener(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final void onRefresh()
    {
        if (activity.type == 0)
        {
            activity.users = new ArrayList<>();
            ChatMoreDetailActivity.resetOffset(activity);
        }
        activity.loadData();
    }

    @Override
    public final void onScrollChanged(int i)
    {
    }
}
