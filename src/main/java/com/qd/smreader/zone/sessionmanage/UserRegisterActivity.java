package com.qd.smreader.zone.sessionmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;

/**
 * Registers a new account under the name the server proposed (extra "GetResult", which the user
 * may change) with a password. The caller gets the name and the password (encrypted) back as
 * "GetResult" and "GetPassword" and logs in with them.
 */
public class UserRegisterActivity extends ThemeBaseActivity implements View.OnClickListener {
    private EditText nameInput;
    private EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_register);
        ((TextView) findViewById(R.id.name_label)).setText(getString(R.string.register));
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.input_account);
        passwordInput = (EditText) findViewById(R.id.input_password);
        String name = getIntent().getStringExtra("GetResult");
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            DisplayUtil.hideSoftInput(passwordInput);
            finish();
        } else if (v.getId() == R.id.btn_register) {
            DisplayUtil.hideSoftInput(v);
            register();
        }
    }

    private void register() {
        final String name = nameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameInput.requestFocus();
            return;
        }
        if (password.length() < 6) {
            ToastUtil.show(R.string.session_message_passwordError);
            passwordInput.requestFocus();
            return;
        }
        showWaiting(0);
        new AsyncTask<Void, Void, Integer>() {
            private final LoginSession loginSession = new LoginSession();

            @Override
            protected Integer doInBackground(Void... params) {
                UserSession session = new UserSession();
                session.setUserName(name);
                session.setPassword(password);
                try {
                    return loginSession.loginWithPassword(session);
                } catch (Exception e) {
                    Logger.e(e);
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer code) {
                hideWaiting();
                if (code != null && code == 0) {
                    onRegistered(loginSession.getResultMessage(), password);
                } else if (!TextUtils.isEmpty(loginSession.getResultMessage())) {
                    ToastUtil.show(loginSession.getResultMessage());
                } else {
                    ToastUtil.show(R.string.session_message_registerFail);
                }
            }
        }.execute();
    }

    private void onRegistered(String name, String password) {
        try {
            Intent result = new Intent();
            result.putExtra("GetResult", name);
            result.putExtra("GetPassword", Encryptor.getInstance().encrypt("n7=7=7d", password));
            setResult(Activity.RESULT_OK, result);
        } catch (Exception e) {
            Logger.e(e);
        }
        finish();
    }
}
