package com.qd.smreader.chat;

import android.content.Intent;
import android.view.View;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreaderlib.util.Logger;

/**
 * The top-right button opens the profile of the other side of the thread.
 */
final class ChatDetailClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatDetailClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NdMessageData.Entry entry = activity.detailEntry;
        if (entry == null) {
            return;
        }
        boolean mine = entry.sendId != null && entry.sendId.equals(activity.userId);
        try {
            Intent intent = new Intent(activity, ChatUserDetailActivity.class);
            intent.putExtra("user_id", Long.parseLong(mine ? entry.recId : entry.sendId));
            intent.putExtra("user_name", mine ? entry.recNickName : entry.sendNickName);
            intent.putExtra("user_pic", mine ? entry.recHeadImg : entry.sendHeadImg);
            activity.startActivity(intent);
        } catch (NumberFormatException e) {
            Logger.e(e);
        }
    }
}
