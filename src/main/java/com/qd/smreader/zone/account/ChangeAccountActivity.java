package com.qd.smreader.zone.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.MyLinearLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreader.zone.sessionmanage.login.BindPhoneTask;
import com.qd.smreader.zone.sessionmanage.login.RegisterTask;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;

/**
 * The login screen: phone number (or account name) and password, the buttons of the other
 * platforms, register (title button) and login by SMS code (hint). It is also opened when the
 * server says the session has expired.
 */
public class ChangeAccountActivity extends ThemeBaseActivity implements LoginCallback {
    static final String TAG = "ChangeAccountActivity";

    EditText phoneInput;
    EditText passwordInput;
    TextView loginButton;
    /** Set while the screen scrolls the inputs above the keyboard. */
    boolean focusLocked;
    boolean phoneFocused = true;
    /** 1 Weibo, 2 QQ, 3 WeChat. */
    int loginType;
    Tencent qqAuth;
    IUiListener qqListener;
    UserInfo qqUserInfo;
    AuthInfo authInfo;
    SsoHandler ssoHandler;
    Oauth2AccessToken accessToken;
    UsersAPI usersApi;
    RequestListener weiboRequestListener = new WeiboRequestListener(this);
    private View.OnClickListener clickListener = new ChangeAccountClickListener(this);

    /** 3: the keyboard came up, 4: the scroll for it is done. */
    Handler keyboardHandler = new KeyboardHandler(this) {
        @Override
        void setScrolling(boolean scrolling) {
            focusLocked = scrolling;
        }

        @Override
        EditText focusedInput() {
            return phoneFocused ? phoneInput : passwordInput;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_account);
        ((TextView) findViewById(R.id.name_label)).setText(getString(R.string.change_account));
        findViewById(R.id.common_back).setOnClickListener(clickListener);
        TextView registerView = (TextView) findViewById(R.id.right_view);
        registerView.setText(R.string.register);
        registerView.setVisibility(View.VISIBLE);
        registerView.setOnClickListener(clickListener);

        phoneInput = (EditText) findViewById(R.id.input_phone);
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        passwordInput = (EditText) findViewById(R.id.input_password);
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        loginButton = (TextView) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(clickListener);
        loginButton.setEnabled(false);
        int[] buttons = {R.id.login_qq, R.id.login_weixin, R.id.login_weibo, R.id.login_baidu, R.id.login_91, R.id.hint};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(clickListener);
        }
        findViewById(R.id.panel_content).setOnClickListener(new ClearFieldsClickListener(this));
        ((MyLinearLayout) findViewById(R.id.ime)).setOnResizeListener(new KeyboardShownListener(this));
    }

    final boolean canLogin() {
        return !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                && !TextUtils.isEmpty(passwordInput.getText());
    }

    /** Logs in with the typed account name (or phone number) and password. */
    final void login() {
        String name = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (password.length() < 6) {
            ToastUtil.show(R.string.session_message_passwordError);
            passwordInput.requestFocus();
            return;
        }
        loginWithPassword(this, name, password);
    }

    /** Logs in with an account name (or phone number) and password; the 91 login uses it too. */
    static void loginWithPassword(Activity activity, String name, String password) {
        SessionConfig.getInstance().setThirdPartyParams(null);
        UserSession session = new UserSession();
        session.setUserName(name);
        session.setAccountName(name);
        session.setPassword(password);
        session.setAccountType(0);
        new BindPhoneTask(activity, session, true).execute();
    }

    /** Logs in with the account of another platform (keys UID, USERNAME, NICKNAME, LOGINTYPE...). */
    final void loginWithThirdParty(Map<String, String> params) {
        SessionConfig.getInstance().setThirdPartyParams(params);
        new BindPhoneTask(this, new UserSession(), true).execute();
    }

    final void goBack() {
        DisplayUtil.hideKeyboard(phoneInput);
        DisplayUtil.hideKeyboard(passwordInput);
        finish();
    }

    /** Register a new account. */
    final void handleRightViewClick() {
        new RegisterTask(this).execute();
    }

    /** Log in with the phone number and a code sent by SMS. */
    final void handleHintClick() {
        Intent intent = new Intent(this, InputPhoneNumberActivity.class);
        intent.putExtra("checktype", "0");
        startActivity(intent);
    }

    /** Called once the login went through: the screens that show the account are refreshed. */
    @Override
    public void logined() {
        RequestHelper.requestSaleData(new NdDataHandler(), new SaleDataCallback(this));
        BaseActivity meta = ActivityStack.getInstance().findActivity(new ChangeAccountMetaDetailFilter(this));
        if (meta instanceof MetaDetailActivity) {
            ((MetaDetailActivity) meta).setFlag(true);
            ((MetaDetailActivity) meta).doRefresh();
        }
        BaseActivity chooser = ActivityStack.getInstance().findActivity(new NewChangeAccountFilter(this));
        if (chooser instanceof NewChangeAccountActivity) {
            chooser.finish();
        }
        BaseActivity inputPhone = ActivityStack.getInstance().findActivity(new InputPhoneFilter(this));
        if (inputPhone instanceof InputPhoneNumberActivity) {
            inputPhone.finish();
        }
        BaseActivity chatRoom = ActivityStack.getInstance().findActivity(new ChatRoomFilter(this));
        if (chatRoom instanceof ChatRoomActivity) {
            ((ChatRoomActivity) chatRoom).sendRefreshEvent();
        }
        DisplayUtil.hideKeyboard(phoneInput);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The keyboard handler of the login screens. 3: the keyboard came up; the inputs scroll above it
     * and the one that had the focus gets it back. 4: that scroll is done.
     */
    abstract static class KeyboardHandler extends Handler {
        private final Activity activity;

        KeyboardHandler(Activity activity) {
            this.activity = activity;
        }

        /** Set while the inputs scroll; the focus listeners then leave the keyboard alone. */
        abstract void setScrolling(boolean scrolling);

        /** The input that had the focus. */
        abstract EditText focusedInput();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                setScrolling(true);
                ((ScrollView) activity.findViewById(R.id.panel_scroll)).fullScroll(View.FOCUS_DOWN);
                focusedInput().requestFocus();
                sendEmptyMessageDelayed(4, 100L);
                break;
            case 4:
                setScrolling(false);
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new account from the register screen logs in at once.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                String name = data.getStringExtra("GetResult");
                String password = Encryptor.getInstance().decrypt("n7=7=7d", data.getStringExtra("GetPassword"));
                phoneInput.setText(name);
                loginWithPassword(this, name, password);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }
}
