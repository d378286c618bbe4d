package com.qd.smreader.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 分享设置: binds the Weibo account that shares go out under, or unbinds it. The account is kept
 * in the preferences "com_weibo_sdk_android".
 */
public class ShareSetActivity extends BaseActivity implements View.OnClickListener {

    static final String WEIBO_PREFS = "com_weibo_sdk_android";

    TextView summaryView;
    ImageView logoView;
    TextView actionButton;
    Handler handler = new ShareSetHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_share_set);
        ((TextView) findViewById(R.id.name_label)).setText(R.string.share_set_title);
        findViewById(R.id.common_back).setOnClickListener(new ShareSetBackListener(this));
        summaryView = (TextView) findViewById(R.id.sina_user);
        logoView = (ImageView) findViewById(R.id.sina_logo);
        actionButton = (TextView) findViewById(R.id.sina_bind);
        actionButton.setOnClickListener(this);
        if (isBound()) {
            showBound();
        }
    }

    final boolean isBound() {
        return !TextUtils.isEmpty(getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE).getString("access_token", ""));
    }

    final void showBound() {
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
    }

    /** Bound: the account is forgotten. Not bound: Weibo is asked to sign the user in. */
    @Override
    public void onClick(View view) {
        if (isBound()) {
            getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
            summaryView.setVisibility(View.GONE);
            logoView.setImageResource(R.drawable.share_icon_sina);
            actionButton.setText(R.string.bind);
        } else {
            SinaConfig config = (SinaConfig) ShareConfigs.getPlatform(ShareTarget.SINA);
            AuthInfo authInfo = new AuthInfo(this, config.appKey, config.redirectUrl, config.scope);
            new SsoHandler(this, authInfo).authorize(new ShareSetAuthListener(this));
        }
    }

    /** Keeps the signed-in Weibo account. */
    final void saveAccount(String uid, String token, String refreshToken, long expiresTime, String userName) {
        SharedPreferences.Editor editor = getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("uid", uid);
        editor.putString("access_token", token);
        editor.putString("refresh_token", refreshToken);
        editor.putLong("expires_in", expiresTime);
        editor.putString("userName", userName);
        editor.commit();
    }
}
