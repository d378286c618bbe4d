/*
 * LoginListener that turns a login result into a session login. On completion with a non-empty
 * "token" and a BaseActivity, it posts an empty message to a LoginHandler on the main looper,
 * which performs the login. Cancel and error hide the activity's waiting indicator and show a
 * login-failure toast.
 */
package com.qd.smreader.share.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreaderlib.util.Logger;

final class LoginCallback implements LoginListener {

    private Activity activity;

    public LoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle bundle) {
        if (bundle != null) {
            String token = bundle.getString("token");
            // With a null bundle, an empty token or an activity that is not a BaseActivity,
            // nothing happens: no toast, and the waiting indicator is not hidden.
            if (!TextUtils.isEmpty(token) && activity != null && activity instanceof BaseActivity) {
                try {

                    LoginHandler loginHandler = new LoginHandler(Looper.getMainLooper(), activity, token);
                    loginHandler.sendEmptyMessage(0);
                    // Returning here skips the failure path; that path runs only if building or
                    // sending the handler message threw.
                    return;
                } catch (Exception e) {
                    Logger.e(e);
                }
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideWaiting();
                }
                ToastUtil.showLong(R.string.session_message_loginFail);
            }
        }
    }

    @Override
    public final void onCancel() {
        // Cancel and error act only for a BaseActivity; for any other activity they do nothing.
        if (activity != null && activity instanceof BaseActivity) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideWaiting();
            }
            ToastUtil.showLong(R.string.session_message_loginFail);
        }
    }

    @Override
    public final void onError() {
        if (activity != null && activity instanceof BaseActivity) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideWaiting();
            }
            ToastUtil.showLong(R.string.session_message_loginFail);
        }
    }
}
