package com.qd.smreader.chat;

import android.content.DialogInterface;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.chat.socket.SocketClient;

final class RoomMenuDeleteConfirmListener implements DialogInterface.OnClickListener {

    RoomMenuDeleteConfirmListener(ChatRoomMenuItemListener listener, int index, String name, int type) {
        parent = listener;
        position = index;
        roomId = name;
        roomType = type;
    }

    private final int position;
    private final String roomId;
    private final int roomType;
    final ChatRoomMenuItemListener parent;

    /**
     * The row is removed locally only when the list and adapter exist. The command for the room id
     * and type is sent to the server either way.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (parent.activity.chatRooms != null && parent.activity.adapter != null) {
            StatisticsHelper.onEvent(parent.activity.activity, 30014, "消息页面—左滑删除聊天消息");
            parent.activity.chatRooms.remove(position);
            parent.activity.adapter.notifyDataSetChanged();
        }
        SocketClient.getInstance().sendCommand(roomId, roomType);
    }
}
