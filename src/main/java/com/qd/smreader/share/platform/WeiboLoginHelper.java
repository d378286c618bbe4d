/*
 * Shows a WeiboDialog for AppConstants.baiduLoginUrl under SharePlatform.baidu, with a
 * LoginCallback bound to the activity. A returned token then reaches the session login through
 * LoginHandler.
 */
package com.qd.smreader.share.platform;

import android.app.Activity;

import com.qd.smreader.AppConstants;
import com.qd.smreader.share.SharePlatform;
import com.qd.smreader.share.WeiboDialog;

public final class WeiboLoginHelper {

    public static void showLoginDialog(Activity activity) {
        LoginListener callback = new LoginCallback(activity);
        new WeiboDialog(activity, AppConstants.baiduLoginUrl, callback, SharePlatform.baidu).show();
    }
}
