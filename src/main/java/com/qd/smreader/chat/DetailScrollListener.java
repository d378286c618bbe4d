/*
 * Starts paging in ChatMoreDetailActivity as the list scrolls to its end.
 */
package com.qd.smreader.chat;

import android.widget.AbsListView;

final class DetailScrollListener
    implements AbsListView.OnScrollListener
{
    final ChatMoreDetailActivity activity;
    
    DetailScrollListener(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // First visible 10 plus 8 visible reaches 18 items, so a load starts; once isEnd is set,
        // no more loads start.
        if (!activity.isEnd && i + j >= k)
            activity.loadNextPage();
    }
}
