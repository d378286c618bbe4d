/*
 * Holds the shared manager, built once when this class is first initialized.
 */
package com.qd.smreader.bookshelf.newbookshelf;

/**
 * 状态管理器的Holder
 */
final class StatusManagerHolder {
	static final BookshelfItemStatusManager INSTANCE = new BookshelfItemStatusManager((byte) 0);
}
