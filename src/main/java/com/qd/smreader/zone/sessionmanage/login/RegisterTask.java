/*
 * Fetches a user name for a new account on a background thread and shows a wait indicator
 * meanwhile. On the main thread it then either opens UserRegisterActivity with that name or shows
 * a failure toast. doRegister packs the outcome into a LoginResult, whose code and message drive
 * onPostExecute.
 */
package com.qd.smreader.zone.sessionmanage.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.Wait;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.zone.sessionmanage.LoginSession;
import com.qd.smreader.zone.sessionmanage.UserRegisterActivity;
import com.qd.smreaderlib.util.Logger;

public final class RegisterTask extends AsyncTask<Void, Void, LoginResult> {
    private Activity activity;
    private boolean showWait;
    private boolean loginAtRegister = false;
    /**
     * Empty or null means no stat_param extra is sent. Set it before the task finishes, since
     * onPostExecute reads it there.
     */
    private String statParam = "";

    public RegisterTask(Activity act) {
        activity = act;
        showWait = true;
        loginAtRegister = false;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (showWait) {
            Wait.show(activity);
        }
    }

    @Override
    protected final LoginResult doInBackground(Void... arg0) {
        return doRegister();
    }

    /**
     * 获取注册用的账号
     */
    private LoginResult doRegister() {
        Activity activity = this.activity;
        LoginResult result = new LoginResult();
        result.setCode(3);
        LoginSession loginSession = new LoginSession();
        try {
            // 尝试获取用户名
            if (loginSession.fetchUserName() == 0 && loginSession.getResultMessage() != null) {
                // Code 1 needs a zero return and a non-null message. The message is stored either
                // way, so a server text can be shown on failure.
                result.setCode(1);
            } else {
                result.setCode(2);
            }
            result.setMessage(loginSession.getResultMessage());

        } catch (Exception e) {
            Logger.e(e.toString());
            result.setCode(2);
        }
        Wait.dismiss();
        return result;
    }

    @Override
    protected final void onPostExecute(LoginResult result) {
        super.onPostExecute(result);
        Wait.dismiss();
        // Code 3, and any failure without a message, fall back to the generic fetch-failure
        // string.
        if (result.getCode() == 3) {
            TextToast.makeText(activity, R.string.session_message_get91IdFail, Toast.LENGTH_LONG).show();
        } else if (result.getCode() == 1) {
            String name = result.getMessage();
            Intent intent = new Intent(activity, UserRegisterActivity.class);
            // The fetched name travels under GetResult. Request code 1 identifies this launch when
            // the activity returns a result.
            intent.putExtra("GetResult", name);
            intent.putExtra("loginAtRegister", loginAtRegister);
            if (!TextUtils.isEmpty(statParam)) {
                intent.putExtra("stat_param", statParam);
            }
            activity.startActivityForResult(intent, 1);
        } else {
            if (result.getMessage() != null) {
                TextToast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                TextToast.makeText(activity, R.string.session_message_get91IdFail, Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void setStatParam(String statParam) {
        this.statParam = statParam;
    }
}
