/*
 * Expands a truncated message when its "more" link is clicked. The click clears the owner's extend
 * marker, then drops the spanned text and lifts the line limit on the SmartTextView.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.common.view.SmartTextView;
import com.qd.smreader.zone.personal.SimpleUrlSpan;

final class ExpandMessageClickListener implements SimpleUrlSpan.OnUrlClickListener {

	ExpandMessageClickListener(final StyleWinMessageFormView styleWinMessageFormView, SmartTextView smartTextView) {
		owner = styleWinMessageFormView;
		textView = smartTextView;
	}

	final StyleWinMessageFormView owner;
	private final SmartTextView textView;

	@Override
	public void onClick(String url, View v) {
		owner.clearShowExtend();
		// 在当前的状态下，必须先取消 maxLines 才能够展开。
		if (null != textView) {
			// A null spanned string removes the link text before the limit is raised to
			// Integer.MAX_VALUE.
			textView.setSpannedStr(null);
			textView.setMaxLines(Integer.MAX_VALUE);
		}
	}
}
