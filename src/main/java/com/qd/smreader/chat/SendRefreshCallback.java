package com.qd.smreader.chat;

import android.app.Activity;
import android.content.Intent;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * The newest page after a send replaces the local copy of the message; the conversation list
 * learns the last message through the result.
 */
final class SendRefreshCallback implements ResultListener<NdMessageData> {
    final ChatActivity activity;
    private final NdMessageData.Entry entry;

    SendRefreshCallback(ChatActivity activity, NdMessageData.Entry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onPulled(int requestCode, NdMessageData data, RequestParams params) {
        if (data != null && data.resultState == 10000 && data.entryList != null) {
            activity.currentPage = 1;
            activity.pagination.setPageInfo(data.pageInfo);
            activity.messages.clear();
            activity.messages.addAll(data.entryList);
        }
        activity.pendingOffset = -1;
        activity.refreshList();
        Intent intent = new Intent();
        intent.putExtra("lastSendEntry", entry);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        activity.refreshList();
    }
}
