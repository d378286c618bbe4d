package com.qd.smreader.zone.account;

import android.app.Activity;

import com.qd.smreader.zone.sessionmanage.login.LoginResult;
import com.qd.smreader.zone.sessionmanage.login.LoginTask;

final class LoginCheckTask implements Runnable {
    final LoginGate gate;
    private final Activity activity;
    private final LoginCallback callback;

    LoginCheckTask(LoginGate g, Activity a, LoginCallback cb) {
        this.gate = g;
        this.activity = a;
        this.callback = cb;
    }

    @Override
    public final void run() {
        LoginResult loginResult = LoginTask.login(this.activity);
        LoginTask.handleResult(this.activity, loginResult, new SessionCheckCallback(this, this.callback));
    }
}
