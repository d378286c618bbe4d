/*
 * On a click, records a statistics event and then opens the chat room stored locally under the
 * captured room key. When no record exists for that key, it joins the room by key and title
 * instead.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class ChatRoomClickListener implements View.OnClickListener {
    private final String roomKey;
    private final String title;
    final StyleLayout styleLayout;

    ChatRoomClickListener(StyleLayout styleLayout, String roomKey, String title) {
        this.styleLayout = styleLayout;
        this.roomKey = roomKey;
        this.title = title;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StatisticsHelper.onEvent(this.styleLayout.getContext(), 60012, "\u4e66\u7c4d\u8be6\u60c5_\u804a\u5929");
        SocketClient.getInstance();
        // loadRecord returns null when nothing is stored for the key, and that case falls through
        // to the join path below.
        ChatRoomInfo loadRecord = SocketClient.loadRecord(this.roomKey);
        if (loadRecord != null) {
            // The unread count is cleared and saved before the room opens, so the stored record
            // shows zero unread from then on.
            loadRecord.setUnreadCount(0);
            SocketClient.getInstance();
            SocketClient.saveRecord(loadRecord);
            DisplayUtil.openChatRoom(this.styleLayout.getContext(), loadRecord.getRoomId(), loadRecord.getRoomName(), loadRecord.getRoomType(), 0);
            return;
        }
        Logger.log("no chatRoomInfo!");
        DisplayUtil.joinChatRoom(this.styleLayout.getContext(), this.roomKey, this.title);
    }
}
