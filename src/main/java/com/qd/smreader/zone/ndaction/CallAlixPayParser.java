package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.UrlBuilder;

/**
 * callalixpay(order): the whole order string, signature included, as conent.
 */
final class CallAlixPayParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		urlParam.putParam("conent", UrlBuilder.unescape(value));
	}
}
