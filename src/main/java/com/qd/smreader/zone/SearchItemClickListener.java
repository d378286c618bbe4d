/*
 * Handles taps on rows of the search list, using the row view's SearchItem tag to decide what to
 * do. History and suggestion rows search for their text, the clear-history row wipes the list, and
 * other types do nothing.
 */
package com.qd.smreader.zone;

import android.view.View;
import android.widget.AdapterView;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.search.SearchHelper;
import com.qd.smreader.zone.search.SearchItem;

/**
 * 点击搜索列表项目监听
 */
final class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int index, long id)
    {
        final Object object = view.getTag();
        // Rows whose tag is missing or is not a SearchItem are ignored.
        if (object == null || !(object instanceof SearchItem))
        {
            return;
        }
        final SearchItem item = (SearchItem)object;
        switch (item.type)
        {
            // Type 1 logs its own event and then falls through to type 2's search code. The type
            // check inside case 2 keeps the suggestion event from also being logged for history
            // rows.
            case 1:
            {
                StatisticsHelper.logEvent(activity, 40009, "搜索-历史_点击历史记录");
            }
            // 继续执行搜索
            case 2:
            {
                if (item.type == 2)
                {
                    StatisticsHelper.logEvent(activity, 40009, "搜索中_点击模糊匹配出的关键词进行搜索");
                }
                SearchActivity.updateKeyword(activity, item.text);
                activity.performSearch();
            }
            break;
            case 3:
            {
                // 清除历史搜索
                SearchHelper.warmUp();
                activity.clearHistoryView.setVisibility(View.GONE);
                if (activity.searchAdapter != null)
                {
                    activity.searchAdapter.setItems(SearchHelper.padItems(null, activity.rowCount));
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }
            break;
            default:
            {
            }
        }
    }
}
