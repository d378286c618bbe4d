package com.qd.smreader.bookshelf;

import android.content.Intent;
import android.view.View;

import com.qd.smreader.zone.sessionmanage.UserLoginActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * The account button of the title bar: a signed-in user gets the personal centre, anyone else the
 * sign-in screen first (request 123 clicks the button again once signed in).
 */
final class SyncClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    SyncClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SessionManager.isLoggedIn()) {
            activity.showMenu(0);
        } else {
            activity.startActivityForResult(new Intent(activity, UserLoginActivity.class), 123);
        }
    }
}
