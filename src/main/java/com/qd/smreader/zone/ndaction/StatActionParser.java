package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * stataction(url): the statistics address and its query parameters.
 */
final class StatActionParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(value));
			NdActionRegistry.parseParams(urlParam, value);
		}
	}
}
