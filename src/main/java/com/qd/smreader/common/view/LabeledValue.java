/*
 * Pairs a display label with a value of any type.
 */
package com.qd.smreader.common.view;

import com.qd.smreader.ApplicationInit;

public final class LabeledValue<V> {

	public String label;

	public V value;

	public LabeledValue(String label, V value) {
		this.label = label;
		this.value = value;
	}

	public LabeledValue(int resId, V value) {
		// Resolves the string resource through the application context, so
		// ApplicationInit.appContext must already be set.
		this.label = ApplicationInit.appContext.getString(resId);
		this.value = value;
	}
}
