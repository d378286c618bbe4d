/*
 * Routes clicks on style forms by URL after StyleFormManager.replaceMarks. ndaction:readbyte opens
 * the reader class chosen for that URL, other ndaction: links go to NdActionDispatcher, and
 * anything else opens ShowInfoBrowserActivity. When isInShuChengActivityGroup is true, screens
 * launch through ActivityLauncher with FLAG_ACTIVITY_NEW_TASK and the layout's history state is
 * kept.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;

final class StyleClickListener implements com.qd.smreader.zone.style.view.StyleClickListener {

	final StyleActivity activity;
	
	StyleClickListener(StyleActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onStyleClicked(NdDataConst.FormStyle formStyle, final String url, View view, Bundle bundle) {
        // Clicks do nothing without a styleViewBuilder or with an empty URL.
        if (activity.styleViewBuilder != null && !TextUtils.isEmpty(url)) {
            String displayUrl = StyleFormManager.replaceMarks(url);
            // indexOf equal to 0 means the URL starts with that prefix.
            if (displayUrl.indexOf("ndaction:readbyte") == 0) {
                Bundle tempBundle = new Bundle();
                tempBundle.putString("code_visit_url", displayUrl);
                if (bundle != null) {
                    // Caller extras go in after code_visit_url, so a caller value under that key
                    // replaces it. param_key_from_usergrade is set next, so it overrides any
                    // caller value.
                    tempBundle.putAll(bundle);
                }
                tempBundle.putBoolean("param_key_from_usergrade", activity.fromUsergrade);
                Class<?> cls = DisplayUtil.getReaderClass(displayUrl);

                if (activity.isInShuChengActivityGroup()) {
                    ActivityLauncher.launch(activity, cls, tempBundle,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    tempBundle.putString("activity_name", null);
                    if (activity.styleLayout != null) {
                        // The layout's history state is kept on the activity before leaving the
                        // page.
                        activity.historyState = activity.styleLayout.getHistoryState();
                    }
                } else {

                    Intent intent = new Intent(activity, cls);
                    intent.putExtras(tempBundle);
                    activity.startActivity(intent);
                }
            } else if (displayUrl.indexOf("ndaction:") == 0) {
            	activity.getNdActionHandler();
                // lastTime is incremented before the call, so each click passes a new click id.
                NdActionDispatcher.create(activity).handleUrlWithClickId(null, displayUrl, null, activity.getNdActionHandler(), true, ++activity.lastTime);
            } else {

                Bundle tempBundle = new Bundle();
                // Plain links are expanded by UrlBuilder before being handed to the browser.
                tempBundle.putString("code_visit_url", UrlBuilder.buildUrl(displayUrl));
                if (bundle != null) {
                    tempBundle.putAll(bundle);
                }
                if (activity.isInShuChengActivityGroup()) {
                    ActivityLauncher.launch(activity, ShowInfoBrowserActivity.class, tempBundle,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (activity.styleLayout != null) {
                        activity.historyState = activity.styleLayout.getHistoryState();
                    }
                } else {
                    Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
                    intent.putExtras(tempBundle);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
