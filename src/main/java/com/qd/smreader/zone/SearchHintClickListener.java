package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.search.SearchHelper;

/**
 * The store's search box opens the search screen.
 */
final class SearchHintClickListener implements View.OnClickListener {
    final BookStoreActivity activity;

    SearchHintClickListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsHelper.onEvent(activity, 40001, "搜索-搜索栏");
        SearchHelper.openSearch(activity, null);
    }
}
