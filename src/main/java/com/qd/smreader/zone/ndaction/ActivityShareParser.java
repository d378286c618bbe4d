package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.UrlBuilder;

/**
 * activityshare(url): the shared page; the share content itself comes in the bundle.
 */
final class ActivityShareParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		urlParam.setPrimaryValue(UrlBuilder.unescape(value));
	}
}
