package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * readcomment(url): the address of the comment page, its query parameters, and its act number as pull_tag.
 */
final class ReadCommentParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(value));
			NdActionRegistry.parseParams(urlParam, value);
		}
	}
}
