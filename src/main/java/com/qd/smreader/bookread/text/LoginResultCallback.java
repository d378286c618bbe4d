/*
 * Once logged in, calls the activity's onActivityResult directly with the saved request code,
 * result code 0 and an intent carrying the request tag "ro", the auto-scroll flag, the auto-play
 * value and the jump state. The activity's own result handling then resumes the action that was
 * waiting for login.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;

import com.qd.smreader.zone.account.LoginCallback;

final class LoginResultCallback implements LoginCallback {
    private final boolean    autoScroll;
    private final int        autoPlayBook;
    private final int        jumpState;
    private final int        requestCode;
    final LoginCheckCallback owner;
    
    LoginResultCallback(LoginCheckCallback owner, boolean enableAutoPlay, int autoPlayBook, int jumpState, int requestCode) {
        this.owner = owner;
        autoScroll = enableAutoPlay;
        this.autoPlayBook = autoPlayBook;
        this.jumpState = jumpState;
        this.requestCode = requestCode;
    }
    
    public final void logined() {
        Intent intent = new Intent();
        intent.putExtra("request", "ro");
        intent.putExtra("key_auto_scroll", autoScroll);
        intent.putExtra("key_auto_playbook", autoPlayBook);
        intent.putExtra("key_jump_state", jumpState);
        owner.activity.onActivityResult(requestCode, 0, intent);
    }
}
