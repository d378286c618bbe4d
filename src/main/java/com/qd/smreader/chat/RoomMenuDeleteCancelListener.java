package com.qd.smreader.chat;

import android.content.DialogInterface;

final class RoomMenuDeleteCancelListener implements DialogInterface.OnClickListener {

    RoomMenuDeleteCancelListener(ChatRoomMenuItemListener listener) {
        parent = listener;
    }

    final ChatRoomMenuItemListener parent;

    /**
     * Cancelling leaves both the list and the server untouched.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
