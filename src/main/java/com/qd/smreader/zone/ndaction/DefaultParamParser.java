/*
 * Fallback parser that splits a value at its first comma into a raw primary value and an unescaped
 * secondary value.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreader.common.UrlBuilder;

final class DefaultParamParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		int gap = value.indexOf(',');
		// A leading comma (gap 0) or no comma at all keeps the whole value, unchanged, as the
		// primary value.
		if (gap > 0) {
			String bid = value.substring(0, gap);
			String tmp = value.substring(gap + 1);
			String ouid = UrlBuilder.unescape(tmp);
			urlParam.setPrimaryValue(bid);
			urlParam.setSecondaryValue(ouid);
		} else {
			urlParam.setPrimaryValue(value);
		}
	}
}
