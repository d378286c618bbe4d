/*
 * QQ login listener. It takes the openid and access token from the authorization reply, stores
 * them on the activity's Tencent instance, and then requests the user's profile through a
 * QqLoginListener.
 */
package com.qd.smreader.zone.account;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class TencentLoginListener implements IUiListener {
    final ChangeAccountActivity activity;

    private TencentLoginListener(ChangeAccountActivity a) {
        this.activity = a;
    }

    /**
     * This is the only constructor other classes can call; its byte argument is ignored before it
     * delegates.
     */
    TencentLoginListener(ChangeAccountActivity a, byte b) {
        this(a);
    }

    @Override
    public final void onComplete(Object response) {
        System.out.println("");
        // A null response does nothing, and any exception from the cast or from a missing key is
        // swallowed, so a malformed reply ends the flow silently.
        if (response != null) {
            try {
                JSONObject json = (JSONObject) response;
                int ret = json.getInt("");
                // The token fields are read only when the reply's status integer is 0.
                if (ret == 0) {
                    String openId = json.getString("openid");
                    String accessToken = json.getString("access_token");
                    String expiresIn = json.getString("expires_in");
                    // activity.qqAuth must already exist. ChangeAccountClickListener creates it
                    // before login, and the token must be set on it before getQQToken can build
                    // UserInfo.
                    this.activity.qqAuth.setOpenId(openId);
                    this.activity.qqAuth.setAccessToken(accessToken, expiresIn);
                    QQToken qqToken = this.activity.qqAuth.getQQToken();
                    this.activity.qqUserInfo = new UserInfo(qqToken);
                    // The UserInfo is kept on the activity, and the profile reply is handled by
                    // QqLoginListener.
                    this.activity.qqUserInfo.getUserInfo(new QqLoginListener(this.activity, (byte) 0));
                }
            } catch (Exception e) {
                // malformed login response is ignored
            }
        }
    }

    /**
     * Cancel and error end the QQ flow without any feedback.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(UiError error) {
    }
}
