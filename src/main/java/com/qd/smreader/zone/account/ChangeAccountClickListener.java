/*
 * Routes every click on the change-account screen by view id. It starts the phone and password
 * login, back or header actions, or one of several third-party authorizations. Most branches hide
 * the keyboard on both input fields first, so no keyboard stays open over the next screen or SDK
 * dialog. The QQ, WeChat and Weibo branches write activity.loginType before authorizing. The QQ
 * and Weibo branches keep their SDK objects on the activity for the callbacks to use.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.share.platform.WeiboLoginHelper;
import com.qd.smreader.util.DisplayUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

final class ChangeAccountClickListener implements View.OnClickListener {
    final ChangeAccountActivity activity;

    ChangeAccountClickListener(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The keyboard is hidden on both fields before login runs, so it does not cover
                // any result the login shows.
                DisplayUtil.hideKeyboard(this.activity.phoneInput);
                DisplayUtil.hideKeyboard(this.activity.passwordInput);
                this.activity.login();
                return;
            case R.id.common_back:
                this.activity.goBack();
                return;
            case R.id.right_view:
                this.activity.handleRightViewClick();
                return;
            case R.id.login_qq:
                // Each third-party branch logs statistics event 50302 with its own label before it
                // starts.
                StatisticsHelper.onEvent(this.activity, 50302, "我的账户—第三方登录-选择QQ登录方式");
                DisplayUtil.hideKeyboard(this.activity.phoneInput);
                DisplayUtil.hideKeyboard(this.activity.passwordInput);
                // The loginType is stored on the activity before authorization starts, so later
                // callbacks read the value set by the last choice.
                this.activity.loginType = 2;
                // The Tencent instance and its listener are created together on the first QQ click
                // and then reused, and TencentLoginListener later reads this same qqAuth.
                if (this.activity.qqAuth == null) {
                    this.activity.qqAuth = Tencent.createInstance("", this.activity);
                    this.activity.qqListener = new TencentLoginListener(this.activity, (byte) 0);
                }
                // A valid session is logged out first, so every click runs a fresh authorization
                // and the listener gets a new openid and token.
                if (!this.activity.qqAuth.isSessionValid()) {
                    this.activity.qqAuth.login(this.activity, "all", this.activity.qqListener);
                    return;
                } else {
                    this.activity.qqAuth.logout(this.activity);
                    this.activity.qqAuth.login(this.activity, "all", this.activity.qqListener);
                    return;
                }
            case R.id.login_weixin:
                StatisticsHelper.onEvent(this.activity, 50302, "我的账户—第三方登录-选择微信登录方式");
                DisplayUtil.hideKeyboard(this.activity.phoneInput);
                DisplayUtil.hideKeyboard(this.activity.passwordInput);
                this.activity.loginType = 3;
                // A new API object is created on each click, and nothing is stored on the activity
                // for this branch.
                IWXAPI api = WXAPIFactory.createWXAPI(this.activity, "", true);
                // The checks run in order: a missing app and an app that does not support the API
                // each end with a short toast, and no request is sent.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this.activity, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!api.isWXAppSupportAPI()) {
                    Toast.makeText(this.activity, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    api.registerApp("");
                    SendAuth.Req req = new SendAuth.Req();
                    // The request asks for the snsapi_userinfo scope; this listener does not
                    // receive the reply.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                    return;
                }
            case R.id.login_weibo:
                StatisticsHelper.onEvent(this.activity, 50302, "我的账户—第三方登录-选择微博登录方式");
                DisplayUtil.hideKeyboard(this.activity.phoneInput);
                DisplayUtil.hideKeyboard(this.activity.passwordInput);
                this.activity.loginType = 1;
                // AuthInfo and SsoHandler are built together on the first Weibo click, so
                // ssoHandler is non-null whenever authInfo is.
                if (this.activity.authInfo == null) {
                    this.activity.authInfo = new AuthInfo(this.activity, "", "https://api.weibo.com/oauth2/default.html",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    this.activity.ssoHandler = new SsoHandler(this.activity, this.activity.authInfo);
                }
                // A new WeiboAuthCallback is made for each authorize call and writes the token
                // back onto the activity.
                this.activity.ssoHandler.authorize(new WeiboAuthCallback(this.activity));
                return;
            case R.id.login_baidu:
                DisplayUtil.hideKeyboard(this.activity.phoneInput);
                DisplayUtil.hideKeyboard(this.activity.passwordInput);
                // This branch sets no loginType and logs no statistics event, unlike the QQ,
                // WeChat and Weibo branches.
                WeiboLoginHelper.showLoginDialog(this.activity);
                return;
            case R.id.login_91:
                DisplayUtil.hideKeyboard(this.activity.phoneInput);
                DisplayUtil.hideKeyboard(this.activity.passwordInput);
                this.activity.startActivity(new Intent(this.activity, Account91LoginActivity.class));
                return;
            case R.id.hint:
                this.activity.handleHintClick();
                return;
            // Any other view id falls through and does nothing.
            default:
        }
    }
}
