/*
 * Shares a ShareContent to Weibo through the Weibo SDK. It caches the Sina platform config in a
 * static field, creates a share API, and builds a multi-message with optional text and web page
 * parts. It then sends the message with an access token read from SharedPreferences, or shows a
 * toast if the installed app lacks API support. A share statistic is recorded in both cases.
 */
package com.qd.smreader.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.share.ShareConfigs;
import com.qd.smreader.share.ShareTarget;
import com.qd.smreader.share.SinaConfig;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.utils.Utility;

public final class WeiboShare {
    private static IWeiboShareAPI weiboApi = null;
    private static SinaConfig weiboConfig;

    public static void share(Context context, ShareContent content) {
        // The config is loaded once and reused by later calls.
        if (weiboConfig == null) {
            weiboConfig = (SinaConfig) ShareConfigs.getPlatform(ShareTarget.SINA);
        }
        // A new API object is created on every call and overwrites the static field.
        weiboApi = WeiboShareSDK.createWeiboAPI(context, weiboConfig.appKey);
        if (weiboApi.isWeiboAppSupportAPI()) {
            weiboApi.registerApp();
            WeiboMultiMessage message = new WeiboMultiMessage();
            // The text part is added only for a non-empty summary.
            if (!TextUtils.isEmpty(content.getSummary())) {
                TextObject textObject = new TextObject();
                textObject.text = content.getSummary();
                message.textObject = textObject;
            }
            // The web page part needs a thumbnail; without one only the text is sent, and with no
            // summary either the message has no parts.
            if (content.getThumbnail() != null) {
                WebpageObject webpage = new WebpageObject();
                webpage.identify = Utility.generateGUID();
                webpage.title = content.getTitle();
                webpage.description = content.getSummary();
                webpage.setThumbImage(content.getThumbnail());
                webpage.actionUrl = content.getTargetUrl();
                message.mediaObject = webpage;
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            AuthInfo auth = new AuthInfo(context, weiboConfig.appKey, weiboConfig.redirectUrl, weiboConfig.scope);
            // read the saved Weibo access token
            Oauth2AccessToken accessToken;
            if (context == null) {
                accessToken = null;
            } else {
                accessToken = new Oauth2AccessToken();
                // Missing preference values default to empty strings and 0, so with nothing saved
                // the token sent is an empty string.
                SharedPreferences preferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
                accessToken.setUid(preferences.getString("uid", ""));
                accessToken.setToken(preferences.getString("access_token", ""));
                accessToken.setRefreshToken(preferences.getString("refresh_token", ""));
                accessToken.setExpiresTime(preferences.getLong("expires_in", 0L));
            }
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            // context is cast to Activity here, so callers must pass an Activity.
            weiboApi.sendRequest((Activity) context, request, auth, token, new WeiboEmptyAuthListener());
        } else {
            ToastUtil.show(R.string.weibosdk_not_support_api_hint);
        }
        // Recorded after either branch, including when the app does not support the API.
        StatisticsHelper.onShare(context, ShareTarget.SINA, content.getPlatform());
    }
}
