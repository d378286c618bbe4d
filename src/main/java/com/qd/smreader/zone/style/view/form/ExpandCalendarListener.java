package com.qd.smreader.zone.style.view.form;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdSignCalendarData;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Toggles the sign-in calendar between all date rows and a collapsed view. Each click flips
 * owner.expanded, sets every row in dayViews to visible or filters it, and then updates the
 * show/close label and arrow on owner.showDateTextView.
 */
final class ExpandCalendarListener implements View.OnClickListener {

	ExpandCalendarListener(final StyleWidgetMockFormView mockFormView,
			ArrayList<LinearLayout> dateLineViews, 
			NdSignCalendarData signInfo) {
		owner = mockFormView;
		dayViews = dateLineViews;
		this.signData = signInfo;
	}

	final StyleWidgetMockFormView owner;
	private final ArrayList<LinearLayout> dayViews;
	private final NdSignCalendarData signData; 

	@Override
	public void onClick(View v) {
		owner.expanded = !owner.expanded;
		LayoutTransition lTransition = new LayoutTransition();
		// A new LayoutTransition is installed on each click so that showing rows is animated.
		owner.signDateContainer.setLayoutTransition(lTransition);
		for (int i = 0, c = dayViews.size(); i < c; i++) {
			if (owner.expanded) {
				dayViews.get(i).setVisibility(View.VISIBLE);
			} else {
				// Collapsing clears the transition, so rows disappear without animation.
				owner.signDateContainer.setLayoutTransition(null);
				if (i * 5 < dayViews.size() * 5) {
					// Row i checks sign entry i*5 and stays visible only when its isShort equals
					// 1; for example, row 2 checks entry 10.
					if (1 == signData.mDateSignInfo.get(i * 5).isShort) {
						dayViews.get(i).setVisibility(View.VISIBLE);
					} else {
						dayViews.get(i).setVisibility(View.GONE);
					}
				}
			}
		}
		if (!owner.expanded) {
			// After collapsing, the list scrolls to position 1, which brings the shortened
			// calendar back into view.
			owner.getStyleLayout().getListView().setSelection(1);
			owner.showDateTextView.setText(owner.getContext().getString(R.string.label_sign_showdate));
			Drawable drawable = owner.getResources().getDrawable(R.drawable.bottom_arrow);
			owner.showDateTextView.setCompoundDrawablePadding(DisplayUtil.dipToPx(5));
			// Bounds must be set before setCompoundDrawables, because that call draws the drawable
			// with the bounds already set on it.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			owner.showDateTextView.setCompoundDrawables(null, null, drawable, null);
		} else {
			owner.showDateTextView.setText(owner.getContext().getString(R.string.label_sign_close));
			Drawable drawable = owner.getResources().getDrawable(R.drawable.top_arrow);
			owner.showDateTextView.setCompoundDrawablePadding(DisplayUtil.dipToPx(5));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			owner.showDateTextView.setCompoundDrawables(null, null, drawable, null);
		}
	}
}
