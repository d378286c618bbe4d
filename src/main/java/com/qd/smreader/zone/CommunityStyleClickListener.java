/*
 * Routes clicks on style form items by their URL after mark replacement. "ndaction:readbyte" links
 * open the class DisplayUtil picks for the URL, other "ndaction:" links go to NdActionDispatcher,
 * and anything else opens ShowInfoBrowserActivity with the built URL. Inside the ShuCheng activity
 * group, launches go through ActivityLauncher and the layout's history state is stored on the
 * activity. Outside it, a plain Intent is started.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

final class CommunityStyleClickListener implements StyleClickListener {
    CommunityStyleClickListener(CommunityActivity communityactivity) {
        this.activity = communityactivity;
    }

    @Override
    public final void onStyleClicked(FormStyle formstyle, String url, View view, Bundle bundle) {
        // Clicks are ignored while the activity has no styleBuilder, or when the URL is null or
        // empty.
        if (this.activity.styleBuilder != null && !TextUtils.isEmpty(url)) {
            url = StyleFormManager.replaceMarks(url);
            // indexOf == 0 means the URL starts with the prefix. The readbyte prefix is tested
            // first because it also starts with "ndaction:".
            if (url.indexOf("ndaction:readbyte") == 0) {
                Bundle extras = new Bundle();
                extras.putString("code_visit_url", url);
                // The caller's bundle is added after the URL, so a "code_visit_url" key in it
                // replaces the one just set.
                if (bundle != null) {
                    extras.putAll(bundle);
                }
                extras.putBoolean("param_key_from_usergrade", this.activity.fromUserGrade);
                Class targetClass = DisplayUtil.getClassForUrl(url);
                if (activity.isInShuChengActivityGroup()) {
                    ActivityLauncher.launch(activity, targetClass, extras, 0x10000000);
                    extras.putString("activity_name", null);
                    if (activity.styleLayout != null) {
                        activity.historyState = activity.styleLayout.getHistoryState();
                    }
                } else {
                    Intent intent = new Intent(activity, targetClass);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                }
            } else if (url.indexOf("ndaction:") == 0) {
                activity.getNdActionHandler();
                ActionMessageHandler ndActionHandler = activity.getNdActionHandler();
                NdActionDispatcher dispatcher = NdActionDispatcher.create(activity);
                // startTime is incremented before it is passed, so each dispatch gets a value one
                // higher than the one before.
                dispatcher.handleUrlWithClickId(null, url, null, ndActionHandler, true, ++activity.startTime);
            } else {
                // Plain URLs are completed by UrlBuilder before they reach the browser activity.
                url = UrlBuilder.build(url);
                Bundle extras = new Bundle();
                extras.putString("code_visit_url", url);
                if (bundle != null) {
                    extras.putAll(bundle);
                }
                if (activity.isInShuChengActivityGroup()) {
                    ActivityLauncher.launch(activity, ShowInfoBrowserActivity.class, extras, 0x10000000);
                    if (activity.styleLayout != null) {
                        activity.historyState = activity.styleLayout.getHistoryState();
                    }
                } else {
                    Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                }
            }
        }
    }

    final CommunityActivity activity;
}
