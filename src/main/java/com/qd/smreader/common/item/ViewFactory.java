package com.qd.smreader.common.item;

import android.content.Context;
import android.view.View;

/**
 * Builds a View for the given Context; CardItem exposes one through getViewFactory.
 */
public interface ViewFactory {
	public View createView(Context context);
}
