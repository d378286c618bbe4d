/*
 * Loads a sign-in calendar when an action fires. onAction builds the request URL and starts an
 * asynchronous NdSignCalendarData fetch through the owning StyleWidgetMockFormView's dataPullover.
 * It passes a SignCalendarPullCallback that holds this listener, which lets the callback reach the
 * owner view along with the loading view and content layout given here.
 */
package com.qd.smreader.zone.style.view.form;

import android.widget.LinearLayout;

import com.qd.netprotocol.NdSignCalendarData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;

final class CalendarSignActionListener implements DataActionCallback {

	CalendarSignActionListener(final StyleWidgetMockFormView mockFormView,
			LinearLayout loadingView, ColorLinearLayout contentLayout) {
		// Keeps the owning form view so onAction can reach its dataPullover and so
		// SignCalendarPullCallback can reach the view through owner.owner.
		owner = mockFormView;
		container = loadingView;
		calendarLayout = contentLayout;
	}

	final StyleWidgetMockFormView owner;
	private final LinearLayout container;
	private final ColorLinearLayout calendarLayout;

	@Override
	public boolean onAction(int actionId, ActionParams params) {
		// Without params or a dataPullover nothing is requested, but true is still returned, as it
		// is on every path.
		if (null == params || null == owner.dataPullover) {
			return true;
		}
		final String calendarUrl = UrlBuilder.build(params.getUrl());
		// The action id is passed as the request tag, and the result is parsed as
		// NdSignCalendarData and handed to a new SignCalendarPullCallback.
		owner.dataPullover.fetchAsyncWithTag(RequestType.ACT, actionId, calendarUrl, 
				NdSignCalendarData.class, null, null, 
				new SignCalendarPullCallback(this, container, calendarLayout), false);
		return true;
	}
}
