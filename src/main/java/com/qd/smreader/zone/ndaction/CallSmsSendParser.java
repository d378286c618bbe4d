package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * callsmssend(phone,content,returnurl): the number, the text and the page to load once it is sent.
 */
class CallSmsSendParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length >= 2) {
			urlParam.putParam("phone", UrlBuilder.unescape(temp[0]));
			urlParam.putParam("conent", UrlBuilder.unescape(temp[1]));
			if (temp.length >= 3) {
				urlParam.putParam("return_url", UrlBuilder.unescape(temp[2]));
			}
		}
	}
}
