package com.qd.smreader.chat;

import android.view.View;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * A page of conversations (qt 1013): page 1 replaces the list, later pages are appended.
 */
final class ChatDataCallback implements ResultListener<NdMessageData> {
    final ChatListActivity activity;

    ChatDataCallback(ChatListActivity activity) {
        this.activity = activity;
    }

    private void finishLoading() {
        activity.isLoading = false;
        ChatListActivity.removeFooter(activity.listView, activity.footerView);
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
    }

    @Override
    public void onPulled(int requestCode, NdMessageData data, RequestParams params) {
        finishLoading();
        if (data == null || data.resultState != 10000) {
            onError(requestCode, 0, params);
            return;
        }
        activity.messageData = data;
        activity.pagination.setPageInfo(data.pageInfo);
        if (activity.pagination.pageIndex <= 1) {
            activity.entries.clear();
        }
        if (data.entryList != null) {
            activity.entries.addAll(data.entryList);
        }
        if (activity.refreshGroup != null) {
            activity.refreshGroup.hideLoadingView();
            activity.refreshGroup.hideErrorPage();
        }
        if (!activity.entries.isEmpty()) {
            activity.listView.setVisibility(View.VISIBLE);
            if (activity.listView.getAdapter() == null) {
                activity.listView.setAdapter(activity.adapter);
            }
        }
        activity.adapter.notifyDataSetChanged();
        ChatListActivity.showEmptyState(activity);
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        finishLoading();
        if (activity.entries == null || activity.entries.isEmpty()) {
            ChatListActivity.showErrorState(activity);
        } else if (activity.refreshGroup != null) {
            activity.refreshGroup.hideLoadingView();
        }
    }
}
