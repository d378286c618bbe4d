/*
 * Builds QQ and QZone share requests from a ShareContent as Bundles and posts Runnables that call
 * the Tencent SDK on the main thread. It records a share statistic for each call.
 */
package com.qd.smreader.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.share.QqConfig;
import com.qd.smreader.share.ShareConfigs;
import com.qd.smreader.share.ShareTarget;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public final class QqShare {

    /**
     * Creates a new Tencent instance on every call, using the appKey from the QQ platform config;
     * that config must be a QqConfig.
     */
    public static Tencent getQqApi(Context context) {
        return Tencent.createInstance(((QqConfig) ShareConfigs.getPlatform(ShareTarget.QQ)).appKey, context);
    }

    public static void shareToQq(
            Activity activity,
            ShareContent content,
            IUiListener listener) {

        Bundle params = new Bundle();
        params.putString("title", content.getTitle());
        params.putString("targetUrl", content.getTargetUrl());
        params.putString("summary", content.getSummary());
        params.putString("appName", activity.getString(R.string.app_name));
        // Both QQ and QZone requests use req_type 1.
        params.putInt("req_type", 1);
        params.putString("imageUrl", content.getImageUrl());

        // Posting to the main looper means the SDK call runs on the UI thread even when shareToQq
        // is called from another thread.
        new Handler(Looper.getMainLooper()).post(new QqShareRunnable(activity, params, listener));
        // Statistics are recorded as soon as the call is posted, before the share runs and
        // whatever its outcome.
        StatisticsHelper.onShare(activity, ShareTarget.QQ, content.getPlatform());
    }

    public static final void shareToQZone(
            final Activity activity,
            final ShareContent content,
            final IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("summary", content.getSummary());
        params.putString("targetUrl", content.getTargetUrl());
        // QZone takes its image as a string list; the key is left out when the image URL is null
        // or empty.
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            final ArrayList<String> list = new ArrayList<String>();
            list.add(content.getImageUrl());
            params.putStringArrayList("imageUrl", list);
        }

        new Handler(Looper.getMainLooper()).post(new QZoneShareRunnable(activity, params, listener));
        StatisticsHelper.onShare(activity, ShareTarget.QZONE, content.getPlatform());
    }
}
