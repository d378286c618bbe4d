/*
 * Reads exactly three comma fields, res_type, book_id and url, each unescaped; any other field
 * count sets nothing.
 */
package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

final class ShareWeixinParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		// A comma inside the url field makes four fields, so the whole value is ignored.
		if (temp != null && temp.length == 3) {
			String res_type = UrlBuilder.unescape(temp[0]);
			String book_id = UrlBuilder.unescape(temp[1]);
			String url = UrlBuilder.unescape(temp[2]);
			urlParam.putParam("res_type", res_type);
			urlParam.putParam("book_id", book_id);
			urlParam.putParam("url", url);
		}
	}
}
