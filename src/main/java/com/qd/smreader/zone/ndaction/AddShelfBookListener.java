package com.qd.smreader.zone.ndaction;

/**
 * Told once the book of an addshelfbook command is on the shelf.
 */
public interface AddShelfBookListener {
	void onAdded();
}
