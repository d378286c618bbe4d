/*
 * Takes the search keyword from the first comma field, URL-decoded and then unescaped, and an
 * optional raw keyword_stats value from the second field.
 */
package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

import java.net.URLDecoder;

final class SearchBookParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length > 0) {
			// The one-argument URLDecoder.decode uses the platform default charset and turns '+'
			// into a space.
			String keyword = UrlBuilder.unescape(URLDecoder.decode(temp[0]));
			urlParam.putParam("keyword", keyword);
			if (temp.length >= 2) {
				String keywordStats = temp[1];
				urlParam.putParam("keyword_stats", keywordStats);
			}
		}
	}
}
