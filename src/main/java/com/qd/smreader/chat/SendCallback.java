package com.qd.smreader.chat;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.qd.smreader.chat.model.ChatMessage;
import com.qd.smreader.chat.socket.SocketClient;

import org.json.JSONObject;

/**
 * Sends one message (command 10006). The message is shown at once with a progress mark; the
 * server's reply (20008) makes it sent, a failure or the timeout marks it for resending.
 */
final class SendCallback implements ChatCallback {
    final ChatRoomActivity activity;

    SendCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * The message of the list that carries tag, or null.
     */
    private ChatMessage findMessage(String tag) {
        if (activity.messages != null && !TextUtils.isEmpty(tag)) {
            for (ChatMessage message : activity.messages) {
                if (message != null && tag.equals(message.getSendTag())) {
                    return message;
                }
            }
        }
        return null;
    }

    @Override
    public void onStart(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return;
        }
        final ChatMessage message = (ChatMessage) obj;
        if (activity.messages != null && activity.messages.contains(message)) {
            message.setSendState(1);
            activity.updateMessageList();
        } else {
            ChatRoomActivity.addLocalMessage(activity, message);
        }
        final String roomId = activity.roomId;
        final int roomType = activity.roomType;
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                return SocketClient.getInstance().sendNamedCommand(roomId, roomType, message.getContent(),
                        message.getSendTag());
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                TimedMessageHandler handler = activity.getSendTagHandler(message.getSendTag());
                if (!sent && handler != null) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }
        }.execute();
    }

    @Override
    public void onSuccess(Object obj) {
        if (!(obj instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) obj;
        ChatMessage message = findMessage(json.optString("sendtag"));
        if (message != null) {
            message.setMessageId(json.optLong("messageid", message.getMessageId()));
            message.setSendState(0);
            ChatRoomActivity.markNeedsRefresh(activity);
            activity.updateMessageList();
        }
    }

    @Override
    public void onFailure(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return;
        }
        ChatMessage result = (ChatMessage) obj;
        ChatMessage message = findMessage(result.getSendTag());
        if (message != null) {
            message.setSendState(2);
            // A refusal of the server carries the state of the message, 1 for content it does not
            // allow.
            if (result.getState() != 0) {
                message.setState(result.getState());
            }
            activity.updateMessageList();
        }
    }
}
