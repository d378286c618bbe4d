package com.qd.smreader.zone.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

/**
 * Login with the name and password of a "91" account, opened from the login screen.
 */
public class Account91LoginActivity extends ThemeBaseActivity implements LoginCallback {
    EditText accountInput;
    EditText passwordInput;
    boolean imeShown;
    boolean accountFocused = true;
    private View.OnClickListener clickListener = new Account91LoginClickListener(this);

    /** 3: the keyboard came up, 4: the scroll for it is done. */
    Handler keyboardHandler = new ChangeAccountActivity.KeyboardHandler(this) {
        @Override
        void setScrolling(boolean scrolling) {
            imeShown = scrolling;
        }

        @Override
        EditText focusedInput() {
            return accountFocused ? accountInput : passwordInput;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account91_login);
        ((TextView) findViewById(R.id.name_label)).setText(getString(R.string.login_91));
        findViewById(R.id.common_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_login).setOnClickListener(clickListener);
        accountInput = (EditText) findViewById(R.id.input_account);
        accountInput.setOnFocusChangeListener(new Account91LoginFocusListener(this));
        passwordInput = (EditText) findViewById(R.id.input_password);
        findViewById(R.id.panel_content).setOnClickListener(new Account91LoginClearFocusListener(this));
        ((MyLinearLayout) findViewById(R.id.ime)).setOnResizeListener(new KeyboardHeightListener(this));
    }

    final void handleBackPress() {
        DisplayUtil.hideKeyboard(accountInput);
        DisplayUtil.hideKeyboard(passwordInput);
        finish();
    }

    final void login() {
        String name = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            accountInput.requestFocus();
            return;
        }
        if (password.length() < 6) {
            ToastUtil.show(R.string.session_message_passwordError);
            passwordInput.requestFocus();
            return;
        }
        ChangeAccountActivity.loginWithPassword(this, name, password);
    }

    /** The login screen below is done as well. */
    @Override
    public void logined() {
        BaseActivity loginScreen = ActivityStack.getInstance().findActivity(new ChangeAccountFilter(this));
        if (loginScreen instanceof ChangeAccountActivity) {
            ((ChangeAccountActivity) loginScreen).logined();
        }
        finish();
    }
}
