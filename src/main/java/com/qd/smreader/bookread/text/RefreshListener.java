/*
 * Reloads the end page's recommendation list when a pull-to-refresh fires, and ignores scroll
 * changes.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.common.view.RefreshScrollListener;

final class RefreshListener
    implements RefreshScrollListener
{
	final TextViewerEndActivity activity;

    RefreshListener(TextViewerEndActivity endactivity)
    {
        super();
        activity = endactivity;
    }

    public final void onRefresh()
    {
        activity.loadRecommendList();
    }

    public final void onScrollChanged(int i)
    {
    }
}
