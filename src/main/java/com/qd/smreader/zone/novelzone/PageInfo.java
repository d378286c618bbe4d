package com.qd.smreader.zone.novelzone;

/**
 * One page of a book's catalogue: its number, its rows, the pages and chapters in all, and the
 * base address of its chapter files.
 */
public final class PageInfo {
	private final int pageIndex;
	private final int pageSize;
	private final int pageCount;
	private final int recordCount;
	private final String data;

	public PageInfo(int pageIndex, int pageSize, int pageCount, int recordCount, String data) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.pageCount = pageCount;
		this.recordCount = recordCount;
		this.data = data;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getRecordCount() {
		return recordCount;
	}

	public final String getData() {
		return data;
	}
}
