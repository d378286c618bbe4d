/*
 * Once login succeeds, opens a chat user's detail screen and passes the user id taken from the
 * second element of the string array given at construction.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreaderlib.util.Logger;

final class ChatUserDetailLoginCallback implements LoginCallback
{

    private final Activity activity;
    private final String parts[];

    final ChatNdAction chatAction;

    ChatUserDetailLoginCallback(ChatNdAction chatndaction, Activity activity1, String as[])
    {
        super();
        chatAction = chatndaction;
        activity = activity1;
        parts = as;
    }

    @Override
    public final void logined()
    {
        try
        {
            Intent intent = new Intent(activity, ChatUserDetailActivity.class);
            // parts[1] is parsed as a long, so "42" gives 42L. A short array or non-numeric text
            // throws and is only logged, so no screen opens.
            intent.putExtra("user_id", Long.parseLong(parts[1]));
            activity.startActivity(intent);
        }
        catch(Exception exception)
        {
            Logger.error(exception);
        }
    }
}
