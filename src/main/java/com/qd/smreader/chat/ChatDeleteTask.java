package com.qd.smreader.chat;

import com.qd.netprotocol.NdMessageData;
import com.qd.netprotocol.NdResultData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * The deletion of one conversation: when the server confirms, it leaves the list.
 */
final class ChatDeleteTask implements ResultListener<NdResultData> {
    final ChatListActivity activity;
    private final NdMessageData.Entry entry;

    ChatDeleteTask(ChatListActivity activity, NdMessageData.Entry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onPulled(int requestCode, NdResultData data, RequestParams params) {
        activity.deleteTask = null;
        if (data != null && data.resultState == 10000) {
            activity.entries.remove(entry);
            activity.adapter.notifyDataSetChanged();
            ChatListActivity.showEmptyState(activity);
        } else {
            onError(requestCode, 0, params);
        }
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        activity.deleteTask = null;
        ToastUtil.show(R.string.common_message_netConnectFail);
    }
}
