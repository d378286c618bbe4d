/*
 * Handles a long press on a chat room list row. It first records the pressed row's holder on the
 * activity as the current selection. Unless the room is fixed or official, it then shows a confirm
 * dialog to delete the room. The room id and type are captured at this moment and passed to
 * DeleteConfirmListener, which later removes the selected item from the activity's list.
 */
package com.qd.smreader.chat;

import android.view.View;
import android.widget.AdapterView;

import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

final class ChatRoomItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatRoomListActivity activity;

    ChatRoomItemLongClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object tag = view.getTag();
        // The selection is replaced only when the pressed view carries a ChatRoomViewHolder tag.
        if (tag != null && (tag instanceof ChatRoomViewHolder)) {
            this.activity.selectedItem = (ChatRoomViewHolder) tag;
        }
        // No dialog appears when there is no selection or no room data, or when the room is fixed
        // or official; the press is still consumed.
        if (!(this.activity.selectedItem == null || this.activity.selectedItem.chatData == null || this.activity.selectedItem.chatData.isFixed() || this.activity.selectedItem.chatData.isOfficial())) {
            String roomId = this.activity.selectedItem.chatData.getRoomId();
            int roomType = this.activity.selectedItem.chatData.getRoomType();
            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this.activity);
            customDialogBuilder.setTitle(R.string.hite_humoral);
            customDialogBuilder.setCancelable(true);
            // Room types 0 and 3 get the chat_list_delete_group message; every other type gets
            // chat_list_delete.
            customDialogBuilder.setMessage(this.activity.selectedItem.chatData.getRoomType() == 0 || this.activity.selectedItem.chatData.getRoomType() == 3 ? R.string.chat_list_delete_group : R.string.chat_list_delete);
            customDialogBuilder.setPositiveButton(R.string.common_btn_confirm, new DeleteConfirmListener(this, roomId, roomType));
            customDialogBuilder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
            customDialogBuilder.show();
        }
        // Always returns true, so the long press is treated as handled whether or not a dialog
        // appeared.
        return true;
    }
}
