/*
 * Process-wide gate that decides how a caller's LoginCallback is answered. The answer can come at
 * once, or after a login that runs behind the waiting box of a BaseActivity.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.widget.Toast;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Logger;

public final class LoginGate {
    private static volatile LoginGate instance;

    /**
     * The instance is created lazily on the first call, and later calls return the same object.
     */
    public static LoginGate getInstance() {
        if (instance == null) {
            instance = new LoginGate();
        }
        return instance;
    }

    /**
     * The checks run in a fixed order: no network gives a toast and loginFailed; an existing
     * session gives logined; a BaseActivity starts a LoginCheckTask; any other activity is logged
     * and fails. A null activity or callback returns without calling anything.
     */
    public final synchronized void checkLogin(Activity activity, LoginCallback loginCallback) {
        if (activity != null && loginCallback != null) {
            if (!DownloadManager.isNetworkAvailable()) {
                ToastUtil.show(R.string.current_net_suck, Toast.LENGTH_SHORT);
                loginCallback.loginFailed();
            } else if (SessionManager.isLoggedIn()) {
                loginCallback.logined();
            } else if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showWaiting(new LoginCheckTask(this, activity, loginCallback));
            } else {
                Logger.e("the activity is not instanceof BaseActivity!");
                loginCallback.loginFailed();
            }
        }
    }
}
