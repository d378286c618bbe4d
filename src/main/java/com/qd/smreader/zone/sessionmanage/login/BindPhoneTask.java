package com.qd.smreader.zone.sessionmanage.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.zone.account.CheckPhoneNumberActivity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.sessionmanage.AccountStore;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;

/**
 * Logs in with the account just typed in or registered: it becomes the account that logs in at
 * start, then the usual login runs (LoginTask). The static methods visit a session page of the
 * server (score service, a page opened in the browser) on the calling thread or a new one.
 */
public final class BindPhoneTask extends AsyncTask<Void, Void, LoginResult> {
    private final Activity activity;
    private final UserSession session;
    private final boolean showWait;

    public BindPhoneTask(Activity activity, UserSession session, boolean showWait) {
        this.activity = activity;
        this.session = session;
        this.showWait = showWait;
    }

    /** Visits the url on a new thread. */
    public static void start(final String url) {
        new Thread() {
            @Override
            public void run() {
                bindPhone(url);
            }
        }.start();
    }

    /** Visits the url on the calling thread, so that the server ties it to the session. */
    public static void bindPhone(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            DownloadManager.create(HttpMethod.get).getDocument(url);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showWait && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaiting(0);
        }
    }

    @Override
    protected LoginResult doInBackground(Void... params) {
        UserSession previous = AccountStore.loadCurrent(activity);
        boolean named = session != null && !TextUtils.isEmpty(session.getUserName());
        if (named) {
            session.setState(1);
            AccountStore.save(session, activity);
        }
        LoginResult result = LoginTask.login(activity);
        // A failed login leaves the account that logged in before as the one used at start.
        if (result.getCode() != 1 && named) {
            session.setState(0);
            AccountStore.save(session, activity);
            if (previous != null) {
                previous.setState(1);
                AccountStore.save(previous, activity);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(LoginResult result) {
        super.onPostExecute(result);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideWaiting();
        }
        LoginTask.handleResult(activity, result, null);
        if (result.getCode() == 1) {
            UserGradeActivity.refreshIfVisible();
            if (activity instanceof LoginCallback) {
                ((LoginCallback) activity).logined();
            } else if (activity instanceof CheckPhoneNumberActivity) {
                ((CheckPhoneNumberActivity) activity).onBindResult(true, null, null, false, null, null);
            }
        } else {
            ToastUtil.show(R.string.session_message_loginFail);
        }
    }
}
