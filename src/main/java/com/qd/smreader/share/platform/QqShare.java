package com.qd.smreader.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.share.QqConfig;
import com.qd.smreader.share.ShareConfigs;
import com.qd.smreader.share.ShareTarget;
import com.tencent.open.d.s;

import java.util.ArrayList;

public final class QqShare {

    /**
     * Builds the API object from the QQ app key in ShareConfigs. The cast requires that entry to
     * be a QqConfig.
     */
    public static com.tencent.tauth.c_2 getQqApi(Context context) {
        return com.tencent.tauth.c_2.a(((QqConfig) ShareConfigs.getPlatform(ShareTarget.QQ)).appKey, context);
    }

    public static void shareToQq(
            Activity activity,
            ShareContent content,
            com.tencent.tauth.b_2 listener) {

        Bundle params = new Bundle();
        params.putString("title", content.getTitle());
        params.putString("targetUrl", content.getTargetUrl());
        params.putString("summary", content.getSummary());
        params.putString("appName", activity.getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putString("imageUrl", content.getImageUrl());

        // The statistic is recorded right after posting, whatever the share's outcome.
        s.a().post(new QqShareRunnable(activity, params, listener));
        StatisticsHelper.onShare(activity, ShareTarget.QQ, content.getPlatform());
    }

    public static final void shareToQZone(
            final Activity activity,
            final ShareContent content,
            final com.tencent.tauth.b_2 listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("summary", content.getSummary());
        params.putString("targetUrl", content.getTargetUrl());
        // QZone takes the image as a one-element list and leaves the key out when there is no
        // image URL. QQ always gets a single string, even when empty.
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            final ArrayList<String> list = new ArrayList<String>();
            list.add(content.getImageUrl());
            params.putStringArrayList("imageUrl", list);
        }

        s.a().post(new QZoneShareRunnable(activity, params, listener));
        StatisticsHelper.onShare(activity, ShareTarget.QZONE, content.getPlatform());
    }
}
