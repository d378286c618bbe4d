/*
 * Runs when the login gate reports a logged-in user and opens the chat user detail screen for the
 * form's user, passing the id, name and picture as extras.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Intent;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreaderlib.util.Logger;

final class AvatarLoginCallback implements LoginCallback {
    private final FormEntity.StyleForm21 form;
    final AvatarClickListener owner;

    AvatarLoginCallback(AvatarClickListener owner2, FormEntity.StyleForm21 form2) {
        owner = owner2;
        form = form2;
    }

    @Override
    public final void logined() {
        Activity activity = owner.owner.getHostActivity();
        // When the owning community view has no host activity, nothing is opened.
        if (activity != null) {
            try {
                Intent intent = new Intent(activity, ChatUserDetailActivity.class);
                intent.putExtra("user_id", form.resID);
                intent.putExtra("user_name", form.title);
                intent.putExtra("user_pic", form.img);
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
}
