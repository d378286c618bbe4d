package com.qd.smreader.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.account.LoginGate;

final class ChatRoomItemClickListener implements AdapterView.OnItemClickListener {
    ChatRoomItemClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    /**
     * The unread badge is cleared locally before navigating, for every room type.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof ChatRoomViewHolder) {
            ChatRoomViewHolder holder = (ChatRoomViewHolder)tag;
            if (holder != null && holder.chatData != null) {
                holder.chatData.setUnreadCount(0);
                holder.unreadView.setVisibility(View.INVISIBLE);
                // Room type 4 is the comment entry. It opens the reply-comment page behind a login
                // check instead of a chat room.
                if (holder.chatData.getRoomType() == 4) {
                    LoginGate.getInstance().checkLogin(activity.activity, new ReplyCommentLoginListener(this));
                    StatisticsHelper.onEvent(activity.getApplicationContext(), 10006, "书架-消息-评论");
                } else {
                    // All three entries log event 10006, and only the label tells them apart.
                    if (holder.isOfficial()) {
                        StatisticsHelper.onEvent(activity.getApplicationContext(), 10006, "书架-消息-神马君");
                    } else {
                        StatisticsHelper.onEvent(activity.getApplicationContext(), 10006, "书架-消息-聊天室");
                    }

                    Intent intent = new Intent(activity, ChatRoomActivity.class);
                    intent.putExtra("room_id", holder.chatData.getRoomId());
                    intent.putExtra("room_type", holder.chatData.getRoomType());
                    intent.putExtra("room_name", holder.chatData.getRoomName());
                    activity.startActivity(intent);
                }
            }
        }

    }
}
