/*
 * After login succeeds, opens UserEditActivity from the lock's host activity for a result with
 * request code 9. It reaches the host through the parent listener's lock field.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;

import com.qd.smreader.bookshelf.usergrade.UserEditActivity;

/**
 * ChangePhoneLock - 登录回调
 */
final class ChangePhoneLockLoginCallback implements LoginCallback {

    private final ChangePhoneLockClickListener parent;

    ChangePhoneLockLoginCallback(ChangePhoneLockClickListener parent) {

        this.parent = parent;
    }

    @Override
    public final void logined() {

        Intent intent = new Intent(parent.lock.hostActivity, UserEditActivity.class);
        parent.lock.hostActivity.startActivityForResult(intent, 9);
    }
}
