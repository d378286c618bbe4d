/*
 * Runnable that the login gate hands to BaseActivity.showWaiting when no session exists. It
 * performs the login call and then passes the result to LoginTask.handleResult. That call's
 * SessionCheckCallback relays success or failure to the caller's LoginCallback.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;

import com.qd.smreader.zone.sessionmanage.login.LoginResult;
import com.qd.smreader.zone.sessionmanage.login.LoginTask;

final class LoginCheckTask implements Runnable {
    final LoginGate gate;
    private final Activity activity;
    private final LoginCallback callback;

    LoginCheckTask(LoginGate gate, Activity activity, LoginCallback callback) {
        this.gate = gate;
        this.activity = activity;
        this.callback = callback;
    }

    /** Runs off the main thread (the waiting box runs it); the result is handled on the main thread. */
    @Override
    public final void run() {
        // The result is declared final so that the UI-thread runnable can capture it, and all
        // result handling happens after this call returns.
        final LoginResult loginResult = LoginTask.login(this.activity);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LoginCheckTask.this is passed explicitly, because inside the anonymous Runnable
                // a bare this refers to the Runnable.
                LoginTask.handleResult(activity, loginResult, new SessionCheckCallback(LoginCheckTask.this, callback));
            }
        });
    }
}
