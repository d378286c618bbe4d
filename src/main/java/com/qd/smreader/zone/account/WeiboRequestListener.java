/*
 * Handles the Weibo user-profile reply. It turns the parsed user into a key/value map for
 * ChangeAccountActivity.loginWithThirdParty. If the reply cannot be parsed, the raw text is shown
 * in a toast instead.
 */
package com.qd.smreader.zone.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreaderlib.util.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

final class WeiboRequestListener implements RequestListener {
    final ChangeAccountActivity activity;

    WeiboRequestListener(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String response) {
        // An empty response is ignored, and the caller gets no login and no toast.
        if (!TextUtils.isEmpty(response)) {
            int i = 1;
            Logger.e(response);
            User user = User.parse(response);
            if (user != null) {
                StatisticsHelper.onEvent(this.activity, 50302, "我的账户—第三方登录-微博登录成功");
                // The map carries UID, USERNAME, NICKNAME, LOGINTYPE, ACCESSTOKEN, SEXY and
                // HEADERIMG. LOGINTYPE is the activity's loginType as text, for example "1" after
                // the Weibo button set it.
                Map<String, String> map = new HashMap<>();
                map.put("UID", user.id);
                map.put("USERNAME", user.screen_name);
                map.put("NICKNAME", user.name);
                map.put("LOGINTYPE", new StringBuilder(String.valueOf(this.activity.loginType)).toString());
                map.put("ACCESSTOKEN", "");
                // SEXY stays "1" unless user.gender is non-empty, in which case it becomes "2". A
                // null gender would throw here.
                if (!user.gender.equals("")) {
                    i = 2;
                }
                map.put("SEXY", new StringBuilder(String.valueOf(i)).toString());
                map.put("HEADERIMG", user.avatar_large);
                this.activity.loginWithThirdParty(map);
                return;
            }
            // When User.parse returns null, the raw response is shown in a long toast.
            Toast.makeText(this.activity, response, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onWeiboException(WeiboException arg0) {
        // The exception message is logged under ChangeAccountActivity.TAG, and nothing reaches the
        // user.
        LogUtil.e(ChangeAccountActivity.TAG, arg0.getMessage());
        ErrorInfo.parse(arg0.getMessage());
    }
}
