/*
 * On click, hides the view given at construction if there is one, then looks up a saved record for
 * the room id. When a record exists, its unread count is zeroed and saved before entering the room
 * with its stored name, id and type. When none exists, it logs and creates the room from the id
 * and the activity's referer.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class ChatRoomClickListener implements View.OnClickListener {
    private final View view;
    private final String chatRoomId;
    final TextViewerActivity activity;
    
    ChatRoomClickListener(TextViewerActivity activity, View view, String id) {
        this.activity = activity;
        this.view = view;
        this.chatRoomId = id;
    }
    
    public final void onClick(View v) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        
        ChatRoomInfo info = SocketClient.getInstance().loadRecord(chatRoomId);
        
        if (info != null) {
            info.setUnreadCount(0);
            SocketClient.getInstance().saveRecord(info);
            DisplayUtil.enterChatRoom(activity, info.getRoomName(), info.getRoomId(), info.getRoomType(), 0);
        }
        else {
            Logger.log("no chatRoomInfo!");
            DisplayUtil.createChatRoom(activity, chatRoomId, activity.getReferer());
        }
    }
}
