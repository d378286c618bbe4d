/*
 * After login, opens the chat user detail screen from the comment view's host activity, passing
 * the user id as a long plus the name and picture. A null or non-numeric id makes Long.parseLong
 * throw, and the catch logs it instead of starting the screen. Without a host activity, nothing
 * happens.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreaderlib.util.Logger;

final class UserDetailLoginCallback implements LoginCallback
{
    private final String userId;
    private final String userName;
    private final String userPic;

    UserDetailLoginCallback(UserAvatarClickListener listener, String userId, String userName, String userPic)
    {
        owner = listener;
        this.userId = userId;
        this.userName = userName;
        this.userPic = userPic;
    }

    @Override
    public final void logined()
    {
        Activity activity = owner.view.getHostActivity();
        if (activity != null)
        {
            try
            {
                Intent intent = new Intent(activity, ChatUserDetailActivity.class);
                intent.putExtra("user_id", Long.parseLong(userId));
                intent.putExtra("user_name", userName);
                intent.putExtra("user_pic", userPic);
                activity.startActivity(intent);
            }
            catch (Exception e)
            {
                Logger.e(e);
            }
        }
    }

    final UserAvatarClickListener owner;
}
