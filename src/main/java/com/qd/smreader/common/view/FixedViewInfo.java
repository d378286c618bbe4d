/*
 * Record of a view, its parent, a tag and a recycled flag, starting unrecycled.
 */
package com.qd.smreader.common.view;

import android.view.View;
import android.view.ViewGroup;

final class FixedViewInfo {
	public ViewGroup parent;
	public Object tag;
	public View view;
	public boolean recycled;

	FixedViewInfo() {
		this.recycled = false;
	}
}
