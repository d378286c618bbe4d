package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.UrlBuilder;

/**
 * runapp(package): the package name of the application to run.
 */
final class RunAppParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		urlParam.setPrimaryValue(UrlBuilder.unescape(value));
	}
}
