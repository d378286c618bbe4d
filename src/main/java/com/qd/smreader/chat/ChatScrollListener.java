package com.qd.smreader.chat;

import android.widget.AbsListView;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.zone.personal.MetaDetailHelper;

/**
 * Reaching the end of the list loads the next page of conversations, with the loading footer
 * shown meanwhile.
 */
final class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatListActivity activity;

    ChatScrollListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.isLoading || activity.requestManager == null || totalItemCount == 0
                || firstVisibleItem + visibleItemCount < totalItemCount
                || activity.pagination.pageIndex >= activity.pagination.pageNum) {
            return;
        }
        activity.isLoading = true;
        ChatListActivity.addFooter(activity.listView, activity.footerView);
        String url = UrlBuilder.build(MetaDetailHelper.getUrl(1013, null,
                ChatListActivity.buildPageParams(activity.pagination.pageIndex + 1)));
        activity.requestFuture = activity.requestManager.fetchAsyncWithTag(RequestType.QT, 1013, url,
                NdMessageData.class, null, null, activity.dataCallback, true);
    }
}
