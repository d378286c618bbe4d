package com.qd.smreader.chat;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdMessageData;
import com.qd.netprotocol.NdResultData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaDetailHelper;

/**
 * The thread's buttons, told apart by id: back, the "earlier messages" header (1683) and send.
 */
final class ChatBackClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatBackClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            DisplayUtil.hideSoftInput(activity.chatInput);
            activity.handler.sendEmptyMessageDelayed(1000, 300L);
        } else if (v.getId() == 1683) {
            loadEarlier();
        } else if (v.getId() == R.id.btn_send) {
            String text = activity.chatInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(R.string.usergrade_sms_send_empty);
            } else if (!activity.isSending) {
                activity.chatInput.setText("");
                send(activity, text);
            }
        }
    }

    /**
     * The next older page; the first visible message stays in view.
     */
    private void loadEarlier() {
        if (activity.requestManager == null || !activity.hasMore) {
            return;
        }
        activity.pendingOffset = ChatActivity.getVisibleOffset(activity);
        activity.currentPage++;
        ContentValues params = ChatActivity.requestParams(activity, activity.currentPage);
        String url = UrlBuilder.build(MetaDetailHelper.getUrl(1014, null, params));
        activity.requestFuture = activity.requestManager.fetchAsyncWithTag(RequestType.QT, 1014, url,
                NdMessageData.class, null, null, activity.dataCallback, true);
    }

    /**
     * Shows the message at once as waiting, sends it (qt 1017: recid, content) and, once the
     * server has it, reloads the newest page. A refused message stays with its resend button.
     */
    static void send(final ChatActivity activity, String content) {
        if (activity.requestManager == null || activity.detailEntry == null) {
            return;
        }
        final NdMessageData.Entry entry = ChatActivity.createSendEntry(activity, content, activity.detailEntry);
        entry.autoId = NdMessageData.Entry.TAG_AUTOID_WAITTING_SEND;
        activity.isSending = true;
        activity.pendingText = content;
        activity.messages.add(entry);
        activity.refreshList();
        ContentValues params = new ContentValues();
        params.put("recid", entry.recId);
        params.put("content", java.net.URLEncoder.encode(content));
        String url = UrlBuilder.build(MetaDetailHelper.getUrl(1017, null, params));
        activity.requestManager.fetchAsyncWithTag(RequestType.QT, 1017, url, NdResultData.class, null, null,
                new ResultListener<NdResultData>() {
                    @Override
                    public void onPulled(int requestCode, NdResultData data, RequestParams requestParams) {
                        activity.isSending = false;
                        activity.lastResult = data;
                        if (data != null && data.resultState == 10000) {
                            entry.autoId = NdMessageData.Entry.TAG_AUTOID_SENDED;
                            activity.pendingText = null;
                            ChatActivity.refreshAfterSend(activity, entry);
                        } else {
                            onError(requestCode, 0, requestParams);
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorType, RequestParams requestParams) {
                        activity.isSending = false;
                        entry.autoId = null;
                        activity.refreshList();
                        ToastUtil.show(R.string.common_message_netConnectFail);
                    }
                }, true);
    }
}
