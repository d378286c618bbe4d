/*
 * Receives the end page's recommendation search results. It stores the list, the full flag, the
 * tip text and the share text on the activity, then redraws the recommendations.
 */
package com.qd.smreader.bookread.text;

import java.util.ArrayList;

final class EndPageListener
    implements ChapterInfoCallback
{
	final TextViewerEndActivity activity;

    EndPageListener(TextViewerEndActivity endActivity)
    {
        super();
        activity = endActivity;
    }

    public final void onSearchFinished(ArrayList<?> arraylist, boolean flag, String s, String s1)
    {
        // A null list leaves the previous recommendations in place, while the flag and both texts
        // are still overwritten.
        if(arraylist != null)
            activity.recommendList = (ArrayList<RecommendData>) arraylist;
        activity.isFull = flag;
        activity.endTips = s;
        activity.endShare = s1;
        activity.showRecommend();
    }

    public final void onSearchStarted()
    {
        // The loading view is shown only when the refresh group exists and is not refreshing from
        // its header view.
        if(activity.refreshGroup != null && !activity.refreshGroup.isHeaderViewRefresh())
        {
            activity.refreshGroup.hideErrorView();
            activity.refreshGroup.showLoadingView();
        }
    }
}
