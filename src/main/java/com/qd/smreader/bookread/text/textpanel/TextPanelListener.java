/*
 * Text panel callbacks: ready and reset notices on top of the refresh scroll callbacks.
 */
package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.common.view.RefreshScrollListener;

public abstract interface TextPanelListener extends RefreshScrollListener {
	public abstract void onPanelReady();

	public abstract void onPanelReset();

}
