package com.qd.smreader.chat;

import android.view.View;

/**
 * The comment button of a book's room opens the book's comment page.
 */
final class ReloadClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    ReloadClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatRoomActivity.openComment(activity);
    }
}
