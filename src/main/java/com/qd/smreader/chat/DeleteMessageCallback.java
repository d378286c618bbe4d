package com.qd.smreader.chat;

import android.app.Activity;
import android.content.Intent;

import com.qd.netprotocol.NdMessageData;
import com.qd.netprotocol.NdResultData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * A deleted message leaves the thread; an emptied thread tells the conversation list to drop it.
 */
final class DeleteMessageCallback implements ResultListener<NdResultData> {
    final ChatActivity activity;
    private final NdMessageData.Entry entry;

    DeleteMessageCallback(ChatActivity activity, NdMessageData.Entry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onPulled(int requestCode, NdResultData data, RequestParams params) {
        activity.hideWaiting();
        if (data == null || data.resultState != 10000) {
            onError(requestCode, 0, params);
            return;
        }
        activity.messages.remove(entry);
        activity.refreshList();
        if (activity.messages.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("isEmpty", true);
            intent.putExtra("removeEntry", activity.detailEntry);
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        activity.hideWaiting();
        ToastUtil.show(R.string.common_message_netConnectFail);
    }
}
