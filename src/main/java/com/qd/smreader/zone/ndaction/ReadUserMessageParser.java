package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * readusermessage(url): the message address; its query gives sendid and nickname.
 */
final class ReadUserMessageParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(value));
			NdActionRegistry.parseParams(urlParam, value);
		}
	}
}
