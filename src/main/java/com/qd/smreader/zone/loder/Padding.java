package com.qd.smreader.zone.loder;

/**
 * The four paddings of a block of the sale dialog, in pixels.
 */
final class Padding {
	final int left;
	final int top;
	final int right;
	final int bottom;

	Padding(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
