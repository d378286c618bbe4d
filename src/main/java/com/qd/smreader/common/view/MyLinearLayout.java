package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its height changes (the soft keyboard opening or closing) as
 * (new height, previous height).
 */
public class MyLinearLayout extends LinearLayout {
	private IndexCallback resizeListener;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(IndexCallback listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null && oldh != 0) {
			resizeListener.onValueChanged(h, oldh);
		}
	}
}
