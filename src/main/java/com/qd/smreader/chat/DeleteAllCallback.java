package com.qd.smreader.chat;

import com.qd.netprotocol.NdResultData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * The deletion of every conversation: when the server confirms, the list empties.
 */
final class DeleteAllCallback implements ResultListener<NdResultData> {
    final ChatListActivity activity;

    DeleteAllCallback(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPulled(int requestCode, NdResultData data, RequestParams params) {
        activity.hideWaiting();
        if (data != null && data.resultState == 10000) {
            activity.entries.clear();
            activity.adapter.notifyDataSetChanged();
            ChatListActivity.showEmptyState(activity);
        } else {
            ToastUtil.show(R.string.common_message_netConnectFail);
        }
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        activity.hideWaiting();
        ToastUtil.show(R.string.common_message_netConnectFail);
    }
}
