/*
 * Routes a tap on the splash ad image. An optional action link is dispatched first. The main link
 * then either opens a reader, runs an ndaction, or opens in the in-app browser. Both links come
 * from SplashAdManager.showSplashImage, and every branch casts manager.context to Activity, so
 * that context must be an Activity.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class AdClickListener implements View.OnClickListener {

    AdClickListener(SplashAdManager manager, String url, String actionUrl) {

        this.manager = manager;
        this.url = url;
        this.actionUrl = actionUrl;
    }

    final SplashAdManager manager;

    private final String url;
    private final String actionUrl;

    @Override
    public void onClick(View v) {
        // An empty main link makes the whole tap a no-op, even when actionUrl is set.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(actionUrl)) {
                // actionUrl runs only when it starts with "ndaction:". It runs before the main
                // link is routed, so both can fire on one tap.
                if (actionUrl.indexOf("ndaction:") == 0) {
                    NdActionDispatcher.create((Activity) manager.context).openUrl(actionUrl, false);
                }
            }
            // This prefix test must stay ahead of the generic "ndaction:" branch, because
            // "ndaction:readbyte..." also matches that prefix.
            if (url.indexOf("ndaction:readbyte") == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("code_visit_url", url);
                Class<?> cls = DisplayUtil.getReadActivityClass(url);
                // Inside ShuCheng the reader starts through ActivityLauncher with
                // FLAG_ACTIVITY_NEW_TASK; elsewhere a plain explicit Intent carries the same
                // bundle.
                if (manager.context instanceof ShuCheng) {
                    // 阅读页面 启动方式
                    ActivityLauncher.startActivity((Activity) manager.context, cls, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                    bundle.putString("activity_name", null);
                } else {
                    Intent intent = new Intent((Activity) manager.context, cls);
                    intent.putExtras(bundle);
                    ((Activity) manager.context).startActivity(intent);
                }
            } else if (url.indexOf("ndaction:") == 0) {
                ActionMessageHandler handler = new ActionMessageHandler();
                NdActionDispatcher.create((Activity) manager.context).handleUrlWithClickId(null, url, null, handler, true, 0L);
            } else {
                // Any other link is handed unchanged to ShowInfoBrowserActivity under
                // "code_visit_url".
                Bundle bundle = new Bundle();
                bundle.putString("code_visit_url", url);
                if (manager.context instanceof ShuCheng) {
                    ActivityLauncher.startActivity((Activity) manager.context, ShowInfoBrowserActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    Intent intent = new Intent((Activity) manager.context, ShowInfoBrowserActivity.class);
                    intent.putExtras(bundle);
                    ((Activity) manager.context).startActivity(intent);
                }
            }
        }
    }
}
