package com.qd.smreader.share;

import android.os.Bundle;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** The Weibo sign-in of the binding screen: a valid token binds the account. */
final class ShareSetAuthListener implements WeiboAuthListener {
    final ShareSetActivity activity;

    ShareSetAuthListener(ShareSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (!token.isSessionValid()) {
            ToastUtil.show(R.string.share_bind_fail);
            return;
        }
        activity.saveAccount(token.getUid(), token.getToken(), token.getRefreshToken(), token.getExpiresTime(),
                values.getString("userName", ""));
        activity.showBound();
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        ToastUtil.show(R.string.share_bind_fail);
    }

    @Override
    public final void onCancel() {
    }
}
