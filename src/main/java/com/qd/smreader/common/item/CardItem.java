package com.qd.smreader.common.item;

/**
 * Contract for a typed item that supplies a view factory and can refresh itself.
 */
public interface CardItem {
	public int getType();
	public ViewFactory getViewFactory();
	public void refresh();
}
