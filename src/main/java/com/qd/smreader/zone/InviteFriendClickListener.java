/*
 * Opens the invite link of a StyleForm7. ndaction links go to NdActionDispatcher after a
 * statistics event chosen by showType. Other links open in ShowInfoBrowserActivity.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class InviteFriendClickListener implements View.OnClickListener {

	final StyleActivity activity;
	
	private final StyleForm7 form;
	
	InviteFriendClickListener(StyleActivity activity, StyleForm7 form) {
		this.activity = activity;
		this.form = form;
	}
	
	
    @Override
    public void onClick(View view) {
        if (form.href.startsWith("ndaction:")) {
            // Only showType 0 and 1 log an event; other values dispatch without one.
            if (form.showType == 0) {
        		StatisticsHelper.onEvent(activity.activity, 50901, "任务详情页—邀请好友");
        	} else if (form.showType == 1) {
        		StatisticsHelper.onEvent(activity.activity, 50901, "收益明细—邀请好友");
        	}
            NdActionDispatcher.create(activity).openUrl(form.href, false);
        } else {
            Bundle tempBundle = new Bundle();
            // The URL is passed under code_visit_url after UrlBuilder expands href.
            tempBundle.putString("code_visit_url", UrlBuilder.buildUrl(form.href));
            Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
            intent.putExtras(tempBundle);
            activity.startActivity(intent);
        }
    }
}
