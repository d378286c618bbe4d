package com.qd.smreader.common.item;

/**
 * Told which tab the user selected.
 */
public interface TabSelectionListener {

	public void onItemSelected(CardItem item);
}
