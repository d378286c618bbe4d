/*
 * Click handler for meta items that wraps the clicked view in a UserGradeLoginCallback, which
 * LoginGate runs once a login is confirmed.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.View;

import com.qd.smreader.zone.account.LoginGate;

final class UserGradeLoginClickListener implements View.OnClickListener {
    final UserGradeActivity activity;
    UserGradeLoginClickListener(UserGradeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        LoginGate.getInstance().checkLogin(this.activity, new UserGradeLoginCallback(this, v));
    }
}
