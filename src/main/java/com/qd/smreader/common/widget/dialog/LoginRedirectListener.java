/*
 * Opens the invite ndaction once LoginGate reports that the user is logged in, using the push
 * dialog's context reached through the InviteCloseCallback that created it.
 */
package com.qd.smreader.common.widget.dialog;

import android.app.Activity;

import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class LoginRedirectListener implements LoginCallback {
    private final String href;
    final InviteCloseCallback owner;

    LoginRedirectListener(InviteCloseCallback inviteCloseCallback, String s) {
        owner = inviteCloseCallback;
        href = s;
    }

    @Override
    public final void logined() {
        // The dialog context is cast to Activity for the dispatcher.
        NdActionDispatcher.create((Activity) owner.owner.context).openUrl(href, false);
    }
}
