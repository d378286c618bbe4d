package com.qd.smreader.zone.novelzone;

/**
 * How a loaded catalogue page is to be shown: the row to open, and whether the page was turned to.
 */
final class LoadResult {
	final PageCursor cursor;
	final boolean forTurning;

	LoadResult(PageCursor cursor, boolean forTurning) {
		this.cursor = cursor;
		this.forTurning = forTurning;
	}
}
