package com.qd.smreader.chat;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.HeaderRefreshListener;
import com.qd.smreader.zone.personal.MetaDetailHelper;

/**
 * Pulling the list down loads the first page of conversations again.
 */
final class ChatHeaderRefreshListener implements HeaderRefreshListener {
    final ChatListActivity activity;

    ChatHeaderRefreshListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.requestManager == null) {
            return;
        }
        activity.isLoading = true;
        activity.pagination.pageIndex = 1;
        String url = UrlBuilder.build(MetaDetailHelper.getUrl(1013, null, ChatListActivity.buildPageParams(1)));
        activity.requestFuture = activity.requestManager.fetchAsyncWithTag(RequestType.QT, 1013, url,
                NdMessageData.class, null, null, activity.dataCallback, true);
    }

    @Override
    public void onScrollChanged(int y) {
    }
}
