/*
 * Rebuilds the sign-in calendar once its data arrives. A successful result clears the owner's date
 * rows, resets the collapsed state and row count, and adds a caption. It then adds the date rows
 * and header. On error it logs the call id and reloads the style layout.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdSignCalendarData;
import com.qd.smreader.R;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreaderlib.util.Logger;

final class SignCalendarPullCallback implements ResultListener {

	SignCalendarPullCallback(final CalendarSignActionListener calendarSignActionListener, 
			final LinearLayout loadingView, final ColorLinearLayout contentLayout) {
		owner = calendarSignActionListener;
		this.loadingView = loadingView;
		this.contentLayout = contentLayout;
	}

	/**
	 * The CalendarSignActionListener that started the request; the form view is reached through
	 * its own owner field.
	 */
	final CalendarSignActionListener owner;
	private final LinearLayout loadingView;
	private final ColorLinearLayout contentLayout;

	@Override
	public void onPulled(int callid, Object receipt, RequestParams params) {
		final NdSignCalendarData signInfo = (NdSignCalendarData) receipt;
		// A null result leaves the loading view visible and changes nothing.
		if (null != signInfo) {
			loadingView.setVisibility(View.GONE);
			// The calendar is rebuilt only when resultState equals 10000; for any other value,
			// only the loading view is hidden.
			if (signInfo.resultState == 10000) {
				// 只改变正文的内容，文字描述保持不变
				owner.owner.clearSignDateContainer();
				// The calendar starts collapsed, which matches ExpandCalendarListener's first
				// click expanding it.
				owner.owner.expanded = false;
				owner.owner.resetRowCount();

				// 概述
				final int leftPadding = DisplayUtil.dipToPx(15f);
				final int rightPadding = leftPadding;
				final int topPadding = DisplayUtil.dipToPx(25f);
				// 不要底边距
				contentLayout.setPadding(leftPadding, topPadding, rightPadding, 0);
				final ColorTextView captionView = new ColorTextView(owner.owner.getContext());
				captionView.setFontColor(owner.owner.getContext().getTheme(), R.attr.new_common_black_attrs);
				if (!TextUtils.isEmpty(signInfo.leftCaption)) {
					captionView.setSpannedText(StyleHelper.parseHtmlText(signInfo.leftCaption));
					captionView.setVisibility(View.VISIBLE);
				}
				// The caption view is added even when leftCaption is empty; in that case its
				// visibility is left unchanged.
				contentLayout.addView(captionView);

				// Rows are added using the row count that resetRowCount has just reset, before the
				// header is created.
				owner.owner.addSignDateRows(contentLayout, signInfo, owner.owner.rowCount);
				owner.owner.createSignHeader(contentLayout, signInfo);
			}
		}
	}

	@Override
	public void onError(int callid, int errorCode, RequestParams params) {
		Logger.error(callid);
		owner.owner.reloadStyleLayout();
	}
}
