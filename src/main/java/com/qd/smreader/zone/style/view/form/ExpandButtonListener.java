/*
 * Adds an expand icon to a message form once its SmartTextView has laid out its text. The icon is
 * added only when the form was built as expandable.
 */
package com.qd.smreader.zone.style.view.form;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.qd.smreader.R;
import com.qd.smreader.common.view.SmartTextListener;
import com.qd.smreader.common.view.SmartTextView;
import com.qd.smreader.util.DisplayUtil;

final class ExpandButtonListener implements SmartTextListener {

	/**
	 * The shared layoutParams, icon, text view and container come from the owning
	 * StyleWinMessageFormView and are changed in place when the text updates.
	 */
	ExpandButtonListener(final StyleWinMessageFormView styleWinMessageFormView,
			boolean expandable2, LayoutParams layoutParams2,
			ImageView expandIcon, SmartTextView smartTextView, 
			RelativeLayout layout) {
		owner = styleWinMessageFormView;
		expandable = expandable2;
		layoutParams = layoutParams2;
		buttonView = expandIcon;
		textView = smartTextView;
		container = layout;
	}

	final StyleWinMessageFormView owner;
	private final boolean expandable;
	private final LayoutParams layoutParams;
	private final ImageView buttonView;
	private final SmartTextView textView;
	private final RelativeLayout container;

	@Override
	public void onSmartTextUpdated(SmartTextView textView) {
		// Only an expandable form gets the icon; the textView parameter is used here only for its
		// null check and for the invalidate call below.
		if (null != textView && expandable) {
			// 更新布局。
			layoutParams.height = DisplayUtil.dipToPx(55);
			buttonView.setBackgroundResource(R.drawable.hideorshow);
			final LayoutParams nlp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The icon is pinned to the parent's right edge and aligned with the bottom of the
			// text view held in the field. The 2dp right and 4dp bottom margins keep it off the
			// edges.
			nlp.addRule(RelativeLayout.ALIGN_BOTTOM, this.textView.getId());
			nlp.rightMargin = DisplayUtil.dipToPx(2);
			nlp.bottomMargin = DisplayUtil.dipToPx(4);
			this.container.addView(buttonView, nlp);
			textView.invalidate();
		}
	}
}
