/*
 * Click handler for the clear-history control. It logs the statistics event, calls
 * SearchHelper.warmUp, hides the control and refills the search list from padItems with no items.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.search.SearchHelper;

/**
 * 清除搜索历史记录
 * 
 */
final class SearchClearHistoryListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchClearHistoryListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        StatisticsHelper.logEvent(activity, 40009, "搜索-历史_清除历史记录");
        SearchHelper.warmUp();
        activity.clearHistoryView.setVisibility(View.GONE);
        if (activity.searchAdapter != null)
        {
            // A null item list is passed, so the adapter gets only what padItems builds for
            // rowCount.
            activity.searchAdapter.setItems(SearchHelper.padItems(null, activity.rowCount));
            activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
