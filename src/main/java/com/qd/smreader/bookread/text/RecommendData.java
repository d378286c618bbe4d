/*
 * Holds one recommended book: id, name, type caption, cover and online-read urls, file path and
 * source tag. BookItemClickListener copies these fields into a BookInfo and uses getBookType to
 * set the resource type.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.smreader.download.DownloadData;

import java.io.Serializable;

/**
 * 推荐书籍数据
 */
public final class RecommendData implements Serializable {

	/**
	 * bookid
	 */
	public String bookId = null;

	/**
	 * 书名
	 */
	public String bookName = null;

	public String resTypeCaption = null;

	/**
	 * 封面图片url
	 */
	public String imgUrl = null;

	/**
	 * 书链接
	 */
	public String readOnlineUrl = null;

	public String filePath;

	public String sourceTag;

	public RecommendData(final String filePathStr, final String bookNameStr,
			final String bookIdStr, final String resTypeCaptionStr,
			final String imgUrlStr, final String readOnlineUrlStr,
			final String sourceTagStr) {
		filePath = filePathStr;
		bookName = bookNameStr;
		bookId = bookIdStr;
		resTypeCaption = resTypeCaptionStr;
		imgUrl = imgUrlStr;
		readOnlineUrl = readOnlineUrlStr;
		sourceTag = sourceTagStr;
	}

	/**
	 * 获取书籍类型，无类型说明时为5
	 */
	public final int getBookType() {
		// An empty or null caption gives 5. An all-digit caption is parsed, so "3" gives 3. Any
		// other caption is mapped by DownloadData.getResType. A digit string too large for int
		// makes parseInt throw NumberFormatException.
		return !TextUtils.isEmpty(resTypeCaption)
				? TextUtils.isDigitsOnly(resTypeCaption) ? Integer.parseInt(resTypeCaption)
						: DownloadData.getResType(resTypeCaption)
				: 5;
	}

	@Override
	public final String toString() {
		// filePath and sourceTag are left out of this text.
		return "RecommendData [bookid=" + bookId + ", bookname=" + bookName
				+ ", restypecaption=" + resTypeCaption + ", imgurl=" + imgUrl
				+ ", readOnlineHref=" + readOnlineUrl + "]";
	}
}
