package com.qd.smreader.chat;

import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.swipemenulistview.MenuItemClickListener;
import com.qd.smreader.swipemenulistview.SlideMenu;

final class ChatRoomMenuItemListener implements MenuItemClickListener {
    ChatRoomMenuItemListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    /**
     * Asks for confirmation before deleting a room. Nothing happens unless the list, the adapter
     * and a holder tagged on the menu are all present.
     */
    public final void onItemClick(int index, SlideMenu menu) {
        if (activity.chatRooms == null || activity.adapter == null || menu == null || menu.getTag() == null)
            return;

        if ((menu.getTag() instanceof ChatRoomViewHolder)) {
            ChatRoomViewHolder holder = (ChatRoomViewHolder)menu.getTag();
            if (holder.chatData == null)
                return;
            // Id and type are captured now because the dialog answers later, and by then the
            // holder may be bound to another room.
            final String name = holder.chatData.getRoomId();
            final int type = holder.chatData.getRoomType();
            final int position = index;
            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            builder.setTitle(R.string.hite_humoral);
            builder.setCancelable(true);
            // Types 0 and 3 are group rooms and get the group-specific deletion message.
            if (holder.chatData.getRoomType() == 0 || holder.chatData.getRoomType() == 3) {
                builder.setMessage(R.string.chat_list_delete_group);
            } else {
                builder.setMessage(R.string.chat_list_delete);
            }
            builder.setPositiveButton(R.string.common_btn_confirm, new RoomMenuDeleteConfirmListener(this, position, name, type));
            builder.setNegativeButton(R.string.cancel, new RoomMenuDeleteCancelListener(this));
            builder.show();
        }
    }
}
