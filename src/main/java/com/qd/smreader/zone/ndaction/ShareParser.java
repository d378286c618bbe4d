package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * share(title,content,url): the text and page to share.
 */
final class ShareParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length > 0) {
			urlParam.putParam("title", UrlBuilder.unescape(temp[0]));
			if (temp.length >= 2) {
				urlParam.putParam("content", UrlBuilder.unescape(temp[1]));
			}
			if (temp.length >= 3) {
				urlParam.putParam("url", UrlBuilder.unescape(temp[2]));
			}
		}
	}
}
