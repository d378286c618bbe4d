/*
 * Routes clicks in ChatMoreDetailActivity by the clicked view's tag. A ChatUser opens that user's
 * detail screen. A ResEntry of type 1 opens the chosen room and finishes this screen, and type 2
 * opens the entry's URL. Views with no tag or another tag type are ignored.
 */
package com.qd.smreader.chat;

import android.content.Intent;
import android.view.View;

import com.qd.netprotocol.ChatUserDetailData;
import com.qd.smreader.chat.model.ChatUser;
import com.qd.smreader.util.DisplayUtil;

final class MoreDetailClickListener
    implements View.OnClickListener
{
    final ChatMoreDetailActivity activity;
    
    MoreDetailClickListener(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (view == null || view.getTag() == null)
            return;
        Intent intent;
        if (view.getTag() instanceof ChatUser)
        {
            ChatUser user = (ChatUser)view.getTag();
            intent = new Intent(activity, ChatUserDetailActivity.class);
            intent.putExtra("user_id", user.userId);
            intent.putExtra("user_name", user.nickName);
            intent.putExtra("user_pic", user.headLogo);
            activity.startActivity(intent);
            return;
        }
        if (view.getTag() instanceof ChatUserDetailData.ResEntry)
        {
            ChatUserDetailData.ResEntry entry = (ChatUserDetailData.ResEntry)view.getTag();
            if (entry.type == 1)
            {
                // Runs before the new room starts; the room id is then sent as a string under
                // room_id, as in the other places that launch a room.
                ChatMoreDetailActivity.finishChatRoomActivity(activity);
                intent = new Intent(activity, ChatRoomActivity.class);
                intent.putExtra("room_id", (new StringBuilder(String.valueOf(entry.resId))).toString());
                intent.putExtra("room_type", entry.resType);
                intent.putExtra("room_name", entry.resName);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            if (entry.type == 2)
            {
                DisplayUtil.openUrl(activity, entry.url);
            }
        }
    }
}
