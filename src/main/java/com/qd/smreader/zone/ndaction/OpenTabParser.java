package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.UrlBuilder;

/**
 * opentab(index): the tab to open.
 */
final class OpenTabParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		urlParam.setPrimaryValue(UrlBuilder.unescape(value));
	}
}
