package com.qd.smreader.chat;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * A page of the thread (qt 1014): page 1 holds the newest messages, later pages older ones, which
 * go in front. The "earlier messages" header shows while older pages exist.
 */
final class ChatThreadDataCallback implements ResultListener<NdMessageData> {
    final ChatActivity activity;

    ChatThreadDataCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPulled(int requestCode, NdMessageData data, RequestParams params) {
        activity.hideWaiting();
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        if (data == null || data.resultState != 10000) {
            onError(requestCode, 0, params);
            return;
        }
        activity.pagination.setPageInfo(data.pageInfo);
        activity.hasMore = activity.pagination.pageIndex < activity.pagination.pageNum;
        if (activity.currentPage <= 1) {
            activity.messages.clear();
        }
        if (data.entryList != null) {
            activity.messages.addAll(0, data.entryList);
        }
        if (activity.listView.getAdapter() == null) {
            if (activity.hasMore) {
                ChatActivity.addLoadMoreHeader(activity);
            }
            activity.listView.setAdapter(activity.adapter);
        } else if (!activity.hasMore) {
            ChatActivity.removeLoadMoreHeader(activity);
        } else if (!activity.hasHeaderView()) {
            // the header goes in only while no adapter is set
            activity.listView.setAdapter(null);
            ChatActivity.addLoadMoreHeader(activity);
            activity.listView.setAdapter(activity.adapter);
        }
        activity.refreshList();
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        activity.hideWaiting();
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        if ((activity.messages == null || activity.messages.isEmpty()) && activity.needShowErrorView
                && activity.refreshGroup != null) {
            activity.refreshGroup.showErrorPage();
        }
    }
}
