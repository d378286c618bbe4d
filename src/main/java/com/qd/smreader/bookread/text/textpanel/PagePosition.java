/*
 * The result of TextDraw.locatePageOf: a page index into draw.pages and an offset.
 */
package com.qd.smreader.bookread.text.textpanel;

public final class PagePosition {
	public PagePosition(TextDraw draw) {
		super();
		this.draw = draw;
		pageIndex = 0;
		offset = 0.0F;
	}

	public int pageIndex;
	public float offset;

	final TextDraw draw;

}
