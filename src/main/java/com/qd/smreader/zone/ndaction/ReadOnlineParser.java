/*
 * Parses comma-separated read and listen values into a book id, a secondary id and an optional
 * guid parameter.
 */
package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

import java.util.Locale;

final class ReadOnlineParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		// TextUtils.split returns an empty array for an empty value, so such a value leaves the
		// params untouched.
		String[] temp = TextUtils.split(value, ",");
		if (temp != null) {
			// With three or more fields, the third is kept as guid_bytes only when it has a
			// case-insensitive "guid:" prefix, which is stripped. For example, "7,9,GUID:ab" gives
			// 7, 9 and "ab"; extra fields are ignored.
			if (temp.length >= 3) {
				String bid = UrlBuilder.unescape(temp[0]);
				String ouid = UrlBuilder.unescape(temp[1]);
				urlParam.setPrimaryValue(bid);
				urlParam.setSecondaryValue(ouid);
				String guid = UrlBuilder.unescape(temp[2]);
				if (!TextUtils.isEmpty(guid) && guid.toLowerCase(Locale.getDefault()).startsWith("guid:")) {
					urlParam.putParam("guid_bytes", guid.substring(5));
				}

			} else if (temp.length >= 2) {
				String bid = UrlBuilder.unescape(temp[0]);
				String ouid = UrlBuilder.unescape(temp[1]);
				urlParam.setPrimaryValue(bid);
				// With two fields, the second becomes either guid_bytes or the secondary value,
				// never both.
				if (!TextUtils.isEmpty(ouid) && ouid.toLowerCase(Locale.getDefault()).startsWith("guid:")) {
					urlParam.putParam("guid_bytes", ouid.substring(5));
				} else {
					urlParam.setSecondaryValue(ouid);
				}
			} else if (temp.length > 0) {
				String id = UrlBuilder.unescape(temp[0]);
				urlParam.setPrimaryValue(id);
			}
		}
	}
}
