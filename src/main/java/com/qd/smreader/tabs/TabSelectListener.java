/*
 * Callbacks for prepare, select and repeat click, which receive tab numbers rather than list
 * positions.
 */
package com.qd.smreader.tabs;

public abstract interface TabSelectListener {
	public abstract void onTabSelected(int tabIndex);

	public abstract void onTabPrepare(int tabIndex);

	public abstract void onTabClickAgain(int tabIndex);
}
