/*
 * Opens the URL stored at construction through NdActionDispatcher when the view is clicked.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class OpenActionClickListener implements View.OnClickListener {

	OpenActionClickListener(final StyleWidgetPageFormView pageFormView, String url) {
		owner = pageFormView;
		actionUrl = url;
	}

	final StyleWidgetPageFormView owner;
	private final String actionUrl;

	// 打开页面
	@Override
	public void onClick(View view) {
		// The owner's context must be an Activity for this cast to succeed.
		NdActionDispatcher.create((Activity) owner.getContext()).openUrl(actionUrl, true);
	}
}
