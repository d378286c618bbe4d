/*
 * Receives the result of a QQ login request, turns the returned profile JSON into the parameter
 * map for the app's third-party login and hands it to the owning ChangeAccountActivity. The cancel
 * and error callbacks do nothing.
 */
package com.qd.smreader.zone.account;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.qd.smreader.StatisticsHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqLoginListener implements IUiListener {

    // SUPPRESS CHECKSTYLE
    final ChangeAccountActivity activity;

    private QqLoginListener(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    // 供外部类构造使用。
    QqLoginListener(ChangeAccountActivity activity, byte marker) {
        // The byte argument is not used; it only gives this constructor a signature distinct from
        // the private one.
        this(activity);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        // A null response leaves nothing to log in with, so no event is logged either.
        if (response == null) {
            return;
        }
        try {
            StatisticsHelper.onEvent(activity, 50302, "我的账户—第三方登录-QQ登录成功");

            // A response that is not a JSONObject, or a missing key below, throws; the catch then
            // ends the callback without calling loginWithThirdParty.
            JSONObject json = (JSONObject) response;

            @SuppressWarnings("unused")
            int ret = json.getInt("ret");
            System.out.println("json=" + json);

            String nickName = json.getString("nickname");
            String gender = json.getString("gender");
            // The open ID comes from the activity's auth object, not from the JSON, and fills both
            // UID and USERNAME.
            String openId = activity.qqAuth.getOpenId();
            String iconUrl = json.getString("figureurl_2");
            int sex;
            // Only the exact value "男" maps to 1; every other value, including an empty string,
            // maps to 2.
            if (gender.equals("男")) {
                sex = 1;
            } else {
                sex = 2;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("UID", openId);
            params.put("USERNAME", openId);
            params.put("NICKNAME", nickName);
            params.put("LOGINTYPE", "2");
            params.put("ACCESSTOKEN", "");
            params.put("SEXY", sex + "");
            params.put("HEADERIMG", iconUrl);

            activity.loginWithThirdParty(params);
        } catch (Exception e) {
        }

    }

    @Override
    public void onError(UiError e) {
    }

}
