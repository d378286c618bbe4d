/*
 * Parses a readuserdo value of the form url[,type]. The unescaped url and its query parameters go
 * into the params. The type comes from the second field or, when there is none, from an acttype
 * entry in the url.
 */
package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

final class ReadUserDoParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length > 0) {
			String readuserdo_url = UrlBuilder.unescape(temp[0]);
			urlParam.putParam("readuserdo_url", readuserdo_url);
			NdActionRegistry.parseParams(urlParam, temp[0]);
			if (temp.length >= 2) {
				String readuserdo_type = UrlBuilder.unescape(temp[1]);
				urlParam.putParam("readuserdo_type", readuserdo_type);
			} else {
				// Scans the '&' pieces of the unescaped url for the first one starting with
				// acttype; for example, "x?a=1&acttype=5" sets type 5. The scan stops at that
				// piece even when it has no value.
				readuserdo_url = urlParam.getParam("readuserdo_url");
				if (!TextUtils.isEmpty(readuserdo_url)) {
					String[] urls = TextUtils.split(readuserdo_url, "&");
					if (urls != null && urls.length > 0) {
						for (String s : urls) {
							if (!TextUtils.isEmpty(s) && s.startsWith("acttype")) {
								String[] readuserdo_type = TextUtils.split(s, "=");
								if (readuserdo_type != null && readuserdo_type.length >= 2) {
									urlParam.putParam("readuserdo_type", readuserdo_type[1]);
								}
								break;
							}
						}
					}
				}
			}
		}
	}
}
