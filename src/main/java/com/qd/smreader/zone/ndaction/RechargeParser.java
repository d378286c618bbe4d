package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * recharge(url): the recharge page and its query parameters.
 */
final class RechargeParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		if (!TextUtils.isEmpty(value)) {
			urlParam.setPrimaryValue(UrlBuilder.unescape(value));
			NdActionRegistry.parseParams(urlParam, value);
		}
	}
}
