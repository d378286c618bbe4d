package com.qd.smreader.zone;

import com.qd.smreader.zone.search.SearchHelper;

/**
 * 书城的刷新与搜索按钮回调：页面刷新后恢复列表顶端的位置，搜索按钮打开搜索页。
 */
final class BookStoreRefreshStateListener implements RefreshStateListener {
    final BookStoreActivity activity;

    BookStoreRefreshStateListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshDone() {
        BookStoreActivity.restoreListPosition(activity);
    }

    @Override
    public void onPullRefresh() {
        SearchHelper.openSearch(activity, null);
    }
}
