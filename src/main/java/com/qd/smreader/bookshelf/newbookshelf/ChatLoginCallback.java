/*
 * Runs after a login succeeds and opens the chat room list screen, using the bookshelf activity
 * both as the Intent's context and to start it.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Intent;

import com.qd.smreader.chat.ChatRoomListActivity;
import com.qd.smreader.zone.account.LoginCallback;

final class ChatLoginCallback implements LoginCallback {
    final NewBookshelf bookshelf;

    ChatLoginCallback(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void logined() {
        Intent intent = new Intent(bookshelf, ChatRoomListActivity.class);
        bookshelf.startActivity(intent);
    }
}
