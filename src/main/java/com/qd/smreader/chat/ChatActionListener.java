package com.qd.smreader.chat;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.bookshelf.usergrade.MessageViewHolder;
import com.qd.smreader.bookshelf.usergrade.ResendListener;

/**
 * The resend button of a message that did not go out sends its text again.
 */
final class ChatActionListener implements ResendListener {
    final ChatActivity activity;

    ChatActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResend(MessageViewHolder holder, NdMessageData.Entry entry) {
        if (entry == null || activity.isSending) {
            return;
        }
        activity.messages.remove(entry);
        ChatBackClickListener.send(activity, entry.content);
    }
}
