package com.qd.smreader.common.item;

/**
 * Selects the given tab; a tab hands itself to it when refreshed.
 */
public interface TabCallback<T extends CardItem> {

	public void selectTab(T item);
}
