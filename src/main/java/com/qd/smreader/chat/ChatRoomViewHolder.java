package com.qd.smreader.chat;

import com.qd.smreader.chat.model.ChatRoomSummary;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.emoji.EmojiTextView;
import com.qd.smreader.zone.personal.adapter.ViewHolder;

/**
 * Row holder for the chat list. The flag queries return false when no room is bound, so callers
 * need no null check.
 */
public final class ChatRoomViewHolder extends ViewHolder {

    public ChatRoomViewHolder() {
    }

    public ChatRoomSummary chatData;
    public TextView nameView;
    public TextView timeView;
    public EmojiTextView contentView;
    public TextView unreadView;

    public final boolean isOfficial() {
        if (chatData != null) {
            return chatData.isOfficial();
        } else {
            return false;
        }
    }

    public final boolean isSystem() {
        if (chatData != null) {
            return chatData.isSystem();
        } else {
            return false;
        }
    }
}
