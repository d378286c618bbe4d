/*
 * Forwards a title bar navigation click to the activity's styleClickListener as a TITLEBAR_NAV
 * form with the form's href, so it is routed like any style click.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.netprotocol.FormEntity.StyleForm38;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.view.TextView;

final class TitleBarFormClickListener implements View.OnClickListener {

	final StyleActivity activity;
	
	private final StyleForm38 form;
	private final TextView view;
	
	TitleBarFormClickListener(StyleActivity activity, StyleForm38 form, TextView view) {
		this.activity = activity;
		this.form = form;
		this.view = view;
	}
	
    @Override
    public void onClick(View v) {
        if (activity.styleClickListener != null) {
        	// Links containing formtype=67 also log statistics event 50902 first.
        	if (form.href.contains("formtype=67")) {
        		StatisticsHelper.onEvent(activity.activity, 50902, "任务详情页—收益明细");
        	}
            activity.styleClickListener.onStyleClicked(NdDataConst.FormStyle.TITLEBAR_NAV, form.href, view, null);
        }
    }
}
