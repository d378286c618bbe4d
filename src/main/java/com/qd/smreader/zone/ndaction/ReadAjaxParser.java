package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * readajax(url): the address of the data, its query parameters, and its act number as pull_tag.
 */
final class ReadAjaxParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(value));
			NdActionRegistry.parseParams(urlParam, value);
		}
	}
}
