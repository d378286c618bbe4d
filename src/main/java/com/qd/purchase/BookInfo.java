/*
 * Plain mutable holder for one book's order and display details, with copy and clone producing
 * field-by-field duplicates.
 */
package com.qd.purchase;

/** 订购信息 */
public final class BookInfo implements Cloneable
{

	/**
	 * Delegates to copy, so Object.clone is never called and no CloneNotSupportedException can
	 * arise.
	 */
	@Override
	public final Object clone()
	{
		return copy();
	}

	/**
	 * Assigns each of the fifteen fields to a fresh instance; string fields end up shared, which
	 * is harmless because strings are immutable.
	 */
	public final BookInfo copy()
	{
		BookInfo info = new BookInfo();
		info.bookId = bookId;
		info.bookName = bookName;
		info.cover = cover;
		info.free = free;
		info.type = type;
		info.chapter = chapter;
		info.autoBuy = autoBuy;
		info.url = url;
		info.price = price;
		info.label = label;
		info.status = status;
		info.pic = pic;
		info.title = title;
		info.note = note;
		info.extra = extra;
		return info;
	}

	public String extra;
	public String bookId;
	/** 类型 */
	public String type;
	/** 图书名字 */
	public String bookName;
	/** 图书封面 */
	public String cover;

	public boolean free;

	public String chapter;

	public boolean autoBuy;

	/** 图书URL */
	public String url;
	/** 价格 */
	public String price;
	public String label;

	public String status;
	/** 图片 */
	public String pic;
	/** 标题 */
	public String title;
	/** 备注 */
	public String note;
}
