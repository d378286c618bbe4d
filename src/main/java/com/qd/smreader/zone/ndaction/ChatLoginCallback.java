/*
 * Once login succeeds, opens the chat room list screen from the activity given at construction.
 * The intent carries no extras.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.chat.ChatRoomListActivity;
import com.qd.smreader.zone.account.LoginCallback;

final class ChatLoginCallback implements LoginCallback
{

    private final Activity activity;

    final ChatNdAction chatAction;

    ChatLoginCallback(ChatNdAction chatndaction, Activity activity1)
    {
        super();
        chatAction = chatndaction;
        activity = activity1;
    }

    @Override
    public final void logined()
    {
        Intent intent = new Intent(activity, ChatRoomListActivity.class);
        activity.startActivity(intent);
    }
}
