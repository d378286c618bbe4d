/*
 * Confirm button of the room-delete dialog. It removes the selected room from the activity's list
 * and refreshes the adapter, then passes the room id and type captured at long-press time to the
 * socket client.
 */
package com.qd.smreader.chat;

import android.content.DialogInterface;

import com.qd.smreader.chat.socket.SocketClient;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChatRoomItemLongClickListener listener;
    private final String roomId;
    private final int roomType;

    DeleteConfirmListener(ChatRoomItemLongClickListener listener, String roomId, int roomType) {
        this.listener = listener;
        this.roomId = roomId;
        this.roomType = roomType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The local removal is skipped when the list or adapter is missing, but the socket command
        // below is still sent.
        if (!(this.listener.activity.chatRooms == null || this.listener.activity.adapter == null)) {
            this.listener.activity.chatRooms.remove(this.listener.activity.selectedItem.chatData);
            this.listener.activity.adapter.notifyDataSetChanged();
        }
        SocketClient.getInstance().sendCommand(this.roomId, this.roomType);
    }
}
