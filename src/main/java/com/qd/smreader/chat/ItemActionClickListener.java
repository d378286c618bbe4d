/*
 * Resend button click for one chat row; it forwards the holder and message it was built with to
 * the adapter's action listener.
 */
package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.chat.model.ChatMessage;

final class ItemActionClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final ChatItemViewHolder holder;
    private final ChatMessage message;

    ItemActionClickListener(ChatMessageAdapter adapter, ChatItemViewHolder holder, ChatMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // The listener is looked up at click time, so a click while none is set does nothing.
        if (this.adapter.actionListener != null) {
            this.adapter.actionListener.onResendClick(this.holder, this.message);
        }
    }
}
