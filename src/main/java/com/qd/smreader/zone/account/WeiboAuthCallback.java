/*
 * Weibo authorization callback. A valid token is saved to shared preferences, and the user's
 * profile is then requested. That reply goes to the activity's weiboRequestListener. An invalid
 * token, or a cancel, is reported with a toast.
 */
package com.qd.smreader.zone.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

final class WeiboAuthCallback implements WeiboAuthListener {
    final ChangeAccountActivity activity;

    WeiboAuthCallback(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * SDK exceptions during authorization are ignored, and no toast is shown.
     */
    @Override
    public final void onWeiboException(WeiboException arg0) {
    }

    @Override
    public final void onComplete(Bundle values) {
        // The parsed token is stored on the activity, so later Weibo calls in
        // ChangeAccountActivity use this token.
        this.activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        this.activity.accessToken.getPhoneNum();
        if (this.activity.accessToken.isSessionValid()) {
            Context context = this.activity;
            Oauth2AccessToken token = this.activity.accessToken;
            // Persist the Weibo token in the SDK's preferences file
            if (context != null && token != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
                // Four values are stored: the uid, the access and refresh tokens, and the expiry
                // time as a long.
                editor.putString("uid", token.getUid());
                editor.putString("access_token", token.getToken());
                editor.putString("refresh_token", token.getRefreshToken());
                editor.putLong("expires_in", token.getExpiresTime());
                editor.commit();
            }
            // The UsersAPI is kept on the activity. The uid is parsed with Long.parseLong, so a
            // non-numeric uid throws NumberFormatException, and the profile request and success
            // toast do not run.
            this.activity.usersApi = new UsersAPI(this.activity, "", this.activity.accessToken);
            this.activity.usersApi.show(Long.parseLong(this.activity.accessToken.getUid()), this.activity.weiboRequestListener);
            Toast.makeText(this.activity, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            return;
        }
        // For an invalid session, the failure text gets the returned code appended when one
        // exists. For example, code "abc" gives the failure text followed by a newline and
        // "Obtained the code: abc".
        String code = values.getString("code");
        String message = this.activity.getString(R.string.weibosdk_demo_toast_auth_failed);
        if (!TextUtils.isEmpty(code)) {
            message = String.valueOf(message) + "\nObtained the code: " + code;
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(this.activity, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
    }
}
