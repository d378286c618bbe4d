package com.qd.smreader.zone.loder;

/**
 * Told when the user asks to delete the downloaded chapters of the book.
 */
public interface LoadCompleteListener {
	void onLoadComplete();
}
