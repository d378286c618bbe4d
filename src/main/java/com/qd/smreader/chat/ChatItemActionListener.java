/*
 * Callback that receives resend taps for a chat row's message.
 */
package com.qd.smreader.chat;

import com.qd.smreader.chat.model.ChatMessage;

public interface ChatItemActionListener {
    void onResendClick(ChatItemViewHolder holder, ChatMessage message);
}
