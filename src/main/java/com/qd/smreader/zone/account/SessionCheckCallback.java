/*
 * Login listener that LoginCheckTask passes to LoginTask.handleResult. It turns the outcome into a
 * call on the caller's LoginCallback, and a failure also shows the same network toast the gate
 * uses.
 */
package com.qd.smreader.zone.account;

import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.home.listener.LoginListener;

final class SessionCheckCallback extends LoginListener {
    final LoginCheckTask task;
    private final LoginCallback callback;

    SessionCheckCallback(LoginCheckTask task, LoginCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    /**
     * On failure the toast is shown before loginFailed, so the caller's failure handling runs
     * after the message.
     */
    @Override
    public final void onFailure() {
        ToastUtil.show(R.string.current_net_suck, Toast.LENGTH_SHORT);
        this.callback.loginFailed();
    }

    @Override
    public final void onSuccess() {
        this.callback.logined();
    }
}
