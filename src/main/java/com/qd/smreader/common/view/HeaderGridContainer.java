/*
 * Frame that measures a header at the full content width of its owning HeaderGridView.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.widget.FrameLayout;

final class HeaderGridContainer extends FrameLayout {
	final HeaderGridView grid;

    public HeaderGridContainer(HeaderGridView grid, Context paramContext) {
		super(paramContext);
		this.grid = grid;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 此处为Header设置宽度为GridView去掉左右padding后的宽度
		 * 即Header占满一行的宽度
		 */
		int width = this.grid.getMeasuredWidth();
		width = width - grid.getPaddingLeft() - grid.getPaddingRight();
		// Keeps the caller's measure mode but swaps in the grid's inner width; e.g. a 720 px grid
		// with 10 px padding on each side measures the header at 700 px.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
	}

}
