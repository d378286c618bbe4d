package com.qd.smreader.chat;

import android.content.ContentValues;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.RefreshScrollListener;
import com.qd.smreader.zone.personal.MetaDetailHelper;

/**
 * Pulling the thread down loads its newest page again.
 */
final class ChatThreadRefreshListener implements RefreshScrollListener {
    final ChatActivity activity;

    ChatThreadRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.requestManager == null) {
            return;
        }
        activity.currentPage = 1;
        activity.pendingOffset = -1;
        ContentValues params = ChatActivity.requestParams(activity, 1);
        String url = UrlBuilder.build(MetaDetailHelper.getUrl(1014, null, params));
        activity.requestFuture = activity.requestManager.fetchAsyncWithTag(RequestType.QT, 1014, url,
                NdMessageData.class, null, null, activity.dataCallback, true);
    }

    @Override
    public void onScrollChanged(int y) {
    }
}
