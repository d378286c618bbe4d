/*
 * Runs after LoginGate confirms a login for the sign-in button. If NdDataHelper still reports that
 * sign-in is needed, it opens the sign calendar through SignCalendarLauncher; otherwise, it shows
 * an already-signed toast.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.widget.Toast;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.account.AccountListener;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.account.SignCalendarLauncher;

final class UserGradeSignInCallback implements LoginCallback {
    final UserGradeClickListener parent;
    UserGradeSignInCallback(UserGradeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public final void logined() {
        if (NdDataHelper.needSignIn()) {
            UserGradeActivity userGradeActivity = this.parent.activity;
            AccountListener accountListener = this.parent.activity.accountListener;
            SignCalendarLauncher.requireLogin(userGradeActivity);
            return;
        }
        ToastUtil.show(R.string.comment_signed, Toast.LENGTH_SHORT);
    }
}
