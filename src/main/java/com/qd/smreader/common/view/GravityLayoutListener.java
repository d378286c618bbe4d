package com.qd.smreader.common.view;

import android.view.Gravity;
import android.view.ViewTreeObserver;

/**
 * 根据文字行数调整BookCoverLayout中文字的对齐方式.
 *
 */
final class GravityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * The title alignment is decided only once, on the first layout where bookNameView is non-null.
	 */
	final BookCoverLayout layout;

	GravityLayoutListener(BookCoverLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onGlobalLayout() {
		if (this.layout.bookNameView != null) {
			// 注销监听器
			this.layout.bookNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// Multi-line titles are left-aligned and single-line titles are centered.
			if (this.layout.bookNameView.getLineCount() > 1)
				layout.bookNameView.setGravity(Gravity.LEFT);
			else
				layout.bookNameView.setGravity(Gravity.CENTER_HORIZONTAL);
		}

	}

}
