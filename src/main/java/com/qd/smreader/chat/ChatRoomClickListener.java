/*
 * Handles taps on the chat room screen, dispatched by view id: back, the add-group button, sending
 * typed text, and the private-chat floating icon. Repeated taps on the same view within one second
 * are dropped before any branch runs. Sending reads the text box into the activity's shareContent
 * and checks it. It then clears the box and hands a locally built ChatMessage to the handler that
 * matches its send tag.
 */
package com.qd.smreader.chat;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.chat.model.ChatMessage;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;

final class ChatRoomClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The view's hashCode keys the one-second throttle, so each view is throttled on its own.
        if (!DisplayUtil.isClickAllowed(v.hashCode(), 1000)) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_back:
                DisplayUtil.hideKeyboard(activity.editText);
                // The activity's delayHandler gets what = 1000 after 300 ms, so the back step runs
                // only after the keyboard hide request.
                activity.delayHandler.sendEmptyMessageDelayed(1000, 300L);
                break;
            case R.id.btn_add_group_chat:
                activity.sendRefreshEvent();
                break;
            case R.id.btn_send:
                activity.shareContent = activity.editText.getText().toString();
                // Empty text shows a toast and returns, leaving the box as typed. Text longer than
                // maxMessageLength does the same, with the limit shown in the toast.
                if (TextUtils.isEmpty(activity.shareContent)) {
                    ToastUtil.show(R.string.usergrade_sms_send_empty);
                    return;
                }
                if (activity.shareContent.length() > ChatRoomActivity.maxMessageLength) {
                    ToastUtil.show(R.string.submitOverRange, new Object[]{Integer.valueOf(ChatRoomActivity.maxMessageLength)});
                    return;
                }
                // The box is cleared only once the text has passed both checks.
                activity.editText.setText("");
                ChatMessage message = ChatRoomActivity.createLocalMessage(activity, activity.shareContent);
                // If createLocalMessage returns null or no handler matches the send tag, nothing
                // is sent, though the box is already cleared.
                if (message != null) {
                    // The handler is chosen by the message's send tag. The message goes out as what =
                    // 0 with the ChatMessage as obj.
                    TimedMessageHandler handler = activity.getSendTagHandler(message.getSendTag());
                    if (handler != null) {
                        Message sendMsg = new Message();
                        sendMsg.what = 0;
                        sendMsg.obj = message;
                        handler.sendMessage(sendMsg);
                    }
                }
                break;
            case R.id.smreaderIcon:
                // 私聊悬浮窗点击统计
                StatisticsHelper.record(activity.thisActivity, 30012, "\u804a\u5929\u5ba4\u2014\u795e\u9a6c\u541b\u79c1\u804a\u60ac\u6d6e\u7a97");
                // The room is loaded from config before login is requested.
                activity.mPrivateChatHelper.loadRoomFromConfig();
                activity.mPrivateChatHelper.requestLogin();
                break;
        }
    }

    final ChatRoomActivity activity;

    ChatRoomClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
