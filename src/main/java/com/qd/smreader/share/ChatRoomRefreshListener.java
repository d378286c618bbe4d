/*
 * On pull to refresh, drops the loaded rooms and resets offset to 0 before requesting, so the list
 * reloads from the start. Scroll changes are ignored.
 */
package com.qd.smreader.share;

import com.qd.smreader.common.view.RefreshScrollListener;

import java.util.ArrayList;

final class ChatRoomRefreshListener implements RefreshScrollListener {
    final ShareChatRoom room;

    ChatRoomRefreshListener(ShareChatRoom shareChatRoom) {
        room = shareChatRoom;
    }

    public final void onRefresh() {
        room.chatInfos = new ArrayList();
        room.offset = 0;
        room.requestChatRooms();
    }

    public final void onScrollChanged(int i) {
    }
}
