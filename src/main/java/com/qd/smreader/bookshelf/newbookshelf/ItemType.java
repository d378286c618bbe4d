/*
 * Shelf item kinds, each carrying a fixed integer code equal to its declaration order.
 */
package com.qd.smreader.bookshelf.newbookshelf;

public enum ItemType {
	
	BOOK(0),

	FOLDER(1),

	OTHER(2),
	
	CLASSIFIER(3);
	
	public final int code;
	
	private ItemType(int code) {
		this.code = code;
	}
}
