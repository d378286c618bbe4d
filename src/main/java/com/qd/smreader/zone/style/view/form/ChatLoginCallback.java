/*
 * Login callback behind ChatClickListener: once logged in, it starts the chat user detail screen
 * for the form's resID and reaches the host activity through the listener's owning community view.
 * Unlike the avatar path, it passes only the user id extra.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Intent;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreaderlib.util.Logger;

final class ChatLoginCallback implements LoginCallback {
    private final FormEntity.StyleForm21 form;
    final ChatClickListener owner;

    ChatLoginCallback(ChatClickListener owner2, FormEntity.StyleForm21 form2) {
        owner = owner2;
        form = form2;
    }

    @Override
    public final void logined() {
        Activity activity = owner.owner.getHostActivity();
        if (activity != null) {
            try {
                Intent intent = new Intent(activity, ChatUserDetailActivity.class);
                intent.putExtra("user_id", form.resID);
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
}
