/*
 * Cancel button of the room-delete dialog; it only cancels the dialog and changes nothing else.
 */
package com.qd.smreader.chat;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ChatRoomItemLongClickListener listener;

    DeleteCancelListener(ChatRoomItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
