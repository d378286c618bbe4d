/*
 * AccountListener bound to a UserGradeActivity; it declares no methods of its own and only keeps
 * the activity.
 */
package com.qd.smreader.bookshelf.usergrade;

import com.qd.smreader.zone.account.AccountListener;

final class UserGradeAccountCallback implements AccountListener {
    final UserGradeActivity activity;
    UserGradeAccountCallback(UserGradeActivity activity) {
        this.activity = activity;
    }
}
