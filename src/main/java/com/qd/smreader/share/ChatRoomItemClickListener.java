/*
 * Turns a tap on a room cell into a selection. The summary tag set by ChatRoomAdapter becomes
 * chatInfo, which the send button reads, and the adapter redraws its check marks. Untagged views
 * are ignored.
 */
package com.qd.smreader.share;

import android.view.View;

import com.qd.smreader.chat.model.ChatRoomSummary;

final class ChatRoomItemClickListener implements View.OnClickListener {
    final ShareChatRoom room;

    ChatRoomItemClickListener(ShareChatRoom shareChatRoom) {
        room = shareChatRoom;
    }

    public final void onClick(View view) {
        if (view != null && view.getTag() != null) {
            ChatRoomSummary chatRoomSummary = (ChatRoomSummary) view.getTag();
            room.chatInfo = chatRoomSummary;
            room.adapter.selectItem(chatRoomSummary);
            room.adapter.notifyDataSetChanged();
        }
    }
}
