/*
 * Called by DismissRunnable once a popup's view has been removed.
 */
package com.qd.smreader.menu;

public abstract interface OnDismissListener {
	public abstract void onDismiss();
}
